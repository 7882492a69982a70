/*
 * Builder collects url, optional JSON body, listeners and retry count, and build wraps the builder
 * itself. As a result, execute reads the builder's values at the moment it runs. execute creates a
 * Volley StringRequest and adds it to the queue from AppInfo2. A body makes it a POST carrying
 * JSON; no body keeps it a GET.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

/**
 * A plain request on the app's Volley queue that answers the body's text: a GET, or a POST of a JSON
 * body, retried as often as asked.
 */
public final class NetRequest {

    private final Builder builder;

    private NetRequest(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void execute() {
        final JSONObject body = builder.body;
        // Example: after post(json), execute sends a POST with json.toString() as UTF-8 bytes and
        // a JSON content type. Without post, it sends a GET with Volley's default body and content
        // type.
        StringRequest request = new StringRequest(body == null ? Request.Method.GET : Request.Method.POST,
                builder.url, builder.successListener, builder.errorListener) {
            @Override
            public String getBodyContentType() {
                return body == null ? super.getBodyContentType() : "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws com.android.volley.AuthFailureError {
                return body == null ? super.getBody() : body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
        };
        // retries defaults to 0, meaning a single attempt. retry(2) allows two more attempts after
        // a failure, each using Volley's default timeout and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, builder.retries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppInfo2.getRequestQueue(builder.context).add(request);
    }

    public static class Builder {
        private final Context context;
        private String url;
        /**
         * Null until post is called; whether it is set decides the method, body and content type
         * in execute.
         */
        private JSONObject body;
        private Response.Listener<String> successListener;
        private Response.ErrorListener errorListener;
        private int retries;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder post(JSONObject body) {
            this.body = body;
            return this;
        }

        public Builder onSuccess(Response.Listener<String> listener) {
            this.successListener = listener;
            return this;
        }

        public Builder onError(Response.ErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public Builder retry(int retries) {
            this.retries = retries;
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
