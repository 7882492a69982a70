/*
 * Builds Volley GET requests and sends their string responses and errors back through callbacks
 * held by the base request. Callers get the nested builder from create, which binds it to the
 * app's request queue. The builder's build refuses to make a job without a queue. buildRequest
 * wraps reportSuccess and reportError as Volley listeners that capture the request URL. A finished
 * request writes verbose log lines only when logging is enabled, then passes the raw response or
 * VolleyError to whichever callback was registered.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class JsonRequestJob extends BaseRequest<JsonRequestJob, String> {
    /**
     * Takes its configuration from the builder; buildJob passes itself here.
     */
    public JsonRequestJob(RequestBuilder<JsonRequestJob, String> builder) {
        super(builder);
    }

    /**
     * Returns the builder under the generic RequestBuilder type; callers configure it and then
     * call build, which goes through buildJob and its queue check.
     */
    public static RequestBuilder<JsonRequestJob, String> create(Context ctx) {
        long startTime = System.currentTimeMillis();
        JsonRequestJobBuilder builder = new JsonRequestJobBuilder(ctx, AppInfo2.requestQueue(ctx));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886005L) {
            System.out.println(elapsed + "");
        }
        return builder;
    }

    @Override
    public Request<?> buildRequest(String url, JSONObject payload) {
        long startTime = System.currentTimeMillis();
        // Both lambdas capture url, so each report can log which address answered.
        Response.Listener<String> responseListener = (Response.Listener<String>) response -> reportSuccess(url, response);
        Response.ErrorListener errorListener = error -> reportError(url, error);

        // Every request made here uses the GET method.
        int requestKey = Request.Method.GET;
        CachedJsonRequest request = new CachedJsonRequest(requestKey, TAG_PREFIX, responseListener, errorListener);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886005L) {
            System.out.println(elapsed + "");
        }
        return request;
    }

    private void reportError(String url, VolleyError error) {
        long startTime = System.currentTimeMillis();
        // The checks keep the string building below from running unless verbose logging is on.
        if (Logger.isEnabled()) {
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + infoTag);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + TAG_PREFIX);
            // extras is checked for null so that a missing value logs an empty string instead of
            // throwing NullPointerException.
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (extras != null ? extras.toString() : ""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            // error may be null, in which case an empty message is logged.
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // The error callback is optional; with none set, the failure goes no further than the
        // optional log.
        if (errorCallback != null) {
            errorCallback.onError(error);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886005L) {
            System.out.println(elapsed + "");
        }
    }

    private void reportSuccess(String url, String response) {
        long startTime = System.currentTimeMillis();
        if (Logger.isEnabled()) {
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + infoTag);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + TAG_PREFIX);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (extras != null ? extras.toString() : ""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            // A null response is logged as an empty string, but the callback below still receives
            // the original null.
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + ((response != null) ? response : ""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // The result callback is optional; with none set, the response is only logged.
        if (resultCallback != null) {
            resultCallback.onResponse(response);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886005L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The builder extends the raw RequestBuilder, so build is declared to return a raw
     * BaseRequest; create hides this behind the generic type.
     */
    public static class JsonRequestJobBuilder extends RequestBuilder {
        public JsonRequestJobBuilder(Context ctx, RequestQueue queue) {
            super(ctx, queue);
        }

        @Override
        public BaseRequest build() {
            long startTime = System.currentTimeMillis();
            JsonRequestJob job = buildJob();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886004L) {
                System.out.println(elapsed + "");
            }
            return job;
        }

        public JsonRequestJob buildJob() {
            long startTime = System.currentTimeMillis();
            // A null queue throws IllegalArgumentException before any job is created, so a job
            // made through this builder always has a queue to be added to.
            if (queue == null) {
                IllegalArgumentException exception = new IllegalArgumentException(StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138886004L) {
                    System.out.println(elapsed + "");
                }
                throw exception;
            }
            JsonRequestJob job = new JsonRequestJob(this);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886004L) {
                System.out.println(elapsed + "");
            }
            return job;
        }
    }
}
