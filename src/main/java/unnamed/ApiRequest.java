/*
 * Wraps Volley networking for JSON APIs: the outer request object keeps the method, URL,
 * parameters and callbacks, and createRequest turns them into a Volley request whose listeners
 * route results back through deliverSuccess and deliverError. ApiRequestBuilder checks the builder
 * state, and newBuilder binds it to the queue from AppInfo2. ApiJsonRequest sends the parameters
 * as a string body and sends a per-request value as a header. It reads the raw body in
 * parseNetworkResponse, then, on TaskExecutor tasks, checks the envelope's code against the
 * request mode. A match passes the data string on, and a mismatch or a parse failure goes to
 * Volley's error path.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求封装
 */
public final class ApiRequest extends BaseRequest<ApiRequest, JSONObject> {
    /**
     * Passed to ApiJsonRequest, where the response envelope's integer code must equal it for the
     * data string to count as a success.
     */
    private int requestMode;
    /**
     * Passed to ApiJsonRequest, where true sends the raw response body through StringDecoder in
     * parseNetworkResponse before it is handed on.
     */
    private boolean shouldCache;

    /**
     * The builder supplies the shared state (method, url, params, callbacks, retry policy) read
     * later by createRequest and the deliver methods.
     */
    public ApiRequest(RequestBuilder<ApiRequest, JSONObject> builder) {
        super(builder);
        // Starts at DEFAULT_MODE (0), so a response counts as a success only when its envelope
        // code is 0.
        requestMode = ApiJsonRequest.DEFAULT_MODE;
    }

    //构建请求时调用
    @Override
    public Request<?> createRequest(String identifier ,JSONObject cacheBody) {
        // Both listeners close over identifier, so the success and error logs can name the request
        // that produced them.
        long startTime = System.currentTimeMillis();

        Response.Listener<JSONObject> responseListener = response -> deliverSuccess(identifier, response);
        Response.ErrorListener errorListener = error -> deliverError(identifier, error);

        // cacheBody becomes the request body and identifier becomes the header value. The method,
        // url and requestMode read here are fields set through the builder.
        Request<String> request = new ApiJsonRequest(method, url, cacheBody, identifier, shouldCache, responseListener, errorListener, requestMode);
        BackoffRetryPolicy retryPolicy = this.backoffPolicy;
        // A policy set on the builder wins. Otherwise each request gets its own new
        // BackoffRetryPolicy built from 10000, 1 and 1.0F rather than a shared instance.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new BackoffRetryPolicy(10000, 1, 1.0F));
        }

        // These verbose lines are built only when logging is on, so the string joins cost nothing
        // otherwise.
        if (Logger.isEnabled()) {
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            // When paramArray is set it is logged instead of params; params may be null here, so
            // it is guarded.
            if (paramArray != null) {
                Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + paramArray.toString());
            } else {
                Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (params != null ? params.toString() : ""));
            }
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + identifier);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        long endTime = System.currentTimeMillis();

        long timeConsumingMilliseconds = endTime - startTime;
        if (timeConsumingMilliseconds > 1766138886012L) {
            System.out.println(timeConsumingMilliseconds + "");
        }

        return request;
    }

    /**
     * Called by the Volley success listener made in createRequest. It logs the exchange, then
     * hands the parsed JSONObject to the builder's callback.
     */
    private void deliverSuccess(String identifier, JSONObject response) {
        long startTime = System.currentTimeMillis();

        if (Logger.isEnabled()) {
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (params != null ? params.toString() : ""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + identifier);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response.toString() : ""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // No callback means the response is dropped quietly after logging; there is no error in
        // that case.
        if (this.responseCallback != null) {
            this.responseCallback.onResponse(response);
        }

        long endTime = System.currentTimeMillis();

        long timeConsumingMilliseconds = endTime - startTime;
        if (timeConsumingMilliseconds > 1766138886012L) {
            System.out.println(timeConsumingMilliseconds + "");
        }
    }

    /**
     * Called by the Volley error listener made in createRequest. It gets every error raised in
     * ApiJsonRequest: transport errors, ParseError and YGServerError.
     */
    private void deliverError(String identifier, VolleyError volleyError) {
        long startTime = System.currentTimeMillis();

        if (Logger.isEnabled()) {
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (params != null ? params.toString() : ""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + identifier);
            // The error may be null here, so only its message is read, and only when present.
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (volleyError != null ? volleyError.getMessage() : ""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // As on the success path, a missing listener is skipped, so the error is only logged.
        if (this.errorListener != null) {
            this.errorListener.onError(volleyError);
        }

        long endTime = System.currentTimeMillis();

        long timeConsumingMilliseconds = endTime - startTime;
        if (timeConsumingMilliseconds > 1766138886012L) {
            System.out.println(timeConsumingMilliseconds + "");
        }
    }



    /**
     * Each call makes a new builder tied to this context and to the queue AppInfo2 returns for it;
     * callers set fields on it and then call build.
     */
    public static RequestBuilder<ApiRequest, JSONObject> newBuilder(Context context) {
        long startTime = System.currentTimeMillis();
        RequestBuilder<ApiRequest, JSONObject> requestBuilder = new ApiRequestBuilder(context, AppInfo2.getRequestQueue(context));
        long endTime = System.currentTimeMillis();

        long timeConsumingMilliseconds = endTime - startTime;
        if (timeConsumingMilliseconds > 1766138886012L) {
            System.out.println(timeConsumingMilliseconds + "");
        }

        return requestBuilder;
    }



    /**
     * A raw RequestBuilder subclass whose build step checks the state it has gathered before
     * making an ApiRequest.
     */
    public static class ApiRequestBuilder extends RequestBuilder {


        public ApiRequestBuilder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * Overrides the generic build step so that every caller goes through the checks in
         * buildApiRequest.
         */
        @Override
        public BaseRequest build() {
            long startTime = System.currentTimeMillis();
            ApiRequest apiRequest = buildApiRequest();
            long endTime = System.currentTimeMillis();

            long timeConsumingMilliseconds = endTime - startTime;
            if (timeConsumingMilliseconds > 1766138886011L) {
                System.out.println(timeConsumingMilliseconds + "");
            }

            return apiRequest;
        }

        /**
         * The unchecked warning comes from passing this raw builder to the generic ApiRequest
         * constructor.
         */
        @SuppressWarnings("unchecked")
        public ApiRequest buildApiRequest() {
            long startTime = System.currentTimeMillis();

            // Null params become an empty JSONObject, so the built request always has a params
            // object.
            if (params == null) {
                params = new JSONObject();
            }

            // A missing URL fails here with IllegalArgumentException, before any ApiRequest exists
            // or anything is queued.
            if (url == null) {
                IllegalArgumentException exception = new IllegalArgumentException(StringDecoder.decode(""));

                long endTime = System.currentTimeMillis();

                long timeConsumingMilliseconds = endTime - startTime;
                if (timeConsumingMilliseconds > 1766138886011L) {
                    System.out.println(timeConsumingMilliseconds + "");
                }

                throw exception;
            }

            // The new ApiRequest copies its state from this builder, so changes to the builder
            // afterwards are not part of this request.
            ApiRequest apiRequest = new ApiRequest(this);

            long endTime = System.currentTimeMillis();

            long timeConsumingMilliseconds = endTime - startTime;
            if (timeConsumingMilliseconds > 1766138886011L) {
                System.out.println(timeConsumingMilliseconds + "");
            }

            return apiRequest;
        }
    }

    /**
     * The Volley request that is actually queued. Its parse and delivery steps run across several
     * TaskExecutor tasks instead of one synchronous callback.
     */
    public static class ApiJsonRequest extends CustomRequest {

        /**
         * The default request mode, and so the default success code compared in parseResponse.
         */
        public static final int DEFAULT_MODE = 0;

        private boolean shouldCache;
        /**
         * Despite its name it holds requestMode, the envelope code that means success in
         * parseResponse.
         */
        private int maxRetries = 0;
        /**
         * Holds the identifier, or that value with one key removed when it is JSON. getHeaders
         * sends it as a header.
         */
        private String cachedBody;

        /**
         * mParameters must not be null, since its toString() is called twice. listener gets the
         * parsed JSONObject and errorListener gets the failures.
         */
        public ApiJsonRequest(int method, String url, JSONObject mParameters, String identifier,
                              boolean shouldCache, Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, final int requestMode) {
            // The body passed to the superclass is the parameters' JSON text after
            // StringDecoder.decode, not the JSONObject itself.
            super(method, url, StringDecoder.decode(mParameters.toString()), new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    long startTime = System.currentTimeMillis();

                    // Parsing runs as a TaskExecutor task, off the thread that delivered the
                    // string.
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            long startTime = System.currentTimeMillis();

                            // STEP 1: Parsing
                            JSONException error = null;
                            JSONObject parsedResponse = null;

                            // A body that is not valid JSON leaves parsedResponse null and keeps
                            // the exception for the delivery step.
                            try {
                                parsedResponse = new JSONObject(response);
                            } catch (JSONException ex) {
                                error = ex;
                            }

                            // STEP 2: Delivery callbacks
                            final JSONException finalError = error;
                            final JSONObject finalParsedResponse = parsedResponse;
                            // Delivery runs as a second task, after parsing has finished.
                            TaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {

                                    long startTime = System.currentTimeMillis();

                                    // A parse error goes to errorListener if there is one. The
                                    // success listener is called only when parsing worked, so a
                                    // parse error with no errorListener is dropped.
                                    if (finalError != null && errorListener != null) {
                                        errorListener.onErrorResponse(new VolleyError(finalError));
                                    } else if (listener != null && finalParsedResponse != null) {
                                        listener.onResponse(finalParsedResponse);
                                    }

                                    long endTime = System.currentTimeMillis();

                                    long timeConsumingMilliseconds = endTime - startTime;
                                    if (timeConsumingMilliseconds > 1766138886012L) {
                                        System.out.println(timeConsumingMilliseconds + "");
                                    }
                                }
                            });

                            long endTime = System.currentTimeMillis();

                            long timeConsumingMilliseconds = endTime - startTime;
                            if (timeConsumingMilliseconds > 1766138886012L) {
                                System.out.println(timeConsumingMilliseconds + "");
                            }
                        }
                    });

                    long endTime = System.currentTimeMillis();

                    long timeConsumingMilliseconds = endTime - startTime;
                    if (timeConsumingMilliseconds > 1766138886012L) {
                        System.out.println(timeConsumingMilliseconds + "");
                    }
                }
            }, errorListener);

            // shouldCache is kept for parseNetworkResponse, and requestMode is stored as the
            // success code.
            this.shouldCache = shouldCache;
            if (Logger.isEnabled()) {
                Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + StringDecoder.decode(mParameters.toString()));
            }
            this.maxRetries = requestMode;
            this.cachedBody = identifier;

            // If the identifier parses as JSON and has the given key, that key is removed and the
            // object is serialised again. Otherwise the value is used as given.
            try {
                JSONObject mCacheBody = new JSONObject(identifier);
                if (mCacheBody.has(StringDecoder.decode(""))) {
                    mCacheBody.remove(StringDecoder.decode(""));
                    this.cachedBody = mCacheBody.toString();
                }
            } catch (JSONException ex) {
                // not JSON: keep the value unchanged
            }
        }

        /**
         * Wraps any exception from parsing as a Volley ParseError and sends it down the error
         * path.
         */
        private void deliverParseError(final Exception e) {
            long startTime = System.currentTimeMillis();

            ParseError parseError = new ParseError(e);
            // The ParseError takes the original stack trace, so the logs point at the line that
            // failed and not at this wrapper.
            parseError.setStackTrace(e.getStackTrace());
            deliverError(parseError);

            long endTime = System.currentTimeMillis();

            long timeConsumingMilliseconds = endTime - startTime;
            if (timeConsumingMilliseconds > 1766138886012L) {
                System.out.println(timeConsumingMilliseconds + "");
            }
        }

        /**
         * Volley calls this with the string made by parseNetworkResponse; instead of delivering it
         * at once, it sends it to the envelope check.
         */
        @Override
        public void deliverResponse(Object response) {
            long startTime = System.currentTimeMillis();

            // The cast is safe only because parseNetworkResponse always produces a String result.
            final String stringResponse = (String) response;
            handleStringResponse(stringResponse);

            long endTime = System.currentTimeMillis();

            long timeConsumingMilliseconds = endTime - startTime;
            if (timeConsumingMilliseconds > 1766138886012L) {
                System.out.println(timeConsumingMilliseconds + "");
            }
        }

        /**
         * Logs the raw response with the URL, then either delivers a fixed fallback or schedules
         * parseResponse.
         */
        public void handleStringResponse(final String stringResponse) {
            long startTime = System.currentTimeMillis();

            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + stringResponse + StringDecoder.decode("") + getUrl());

            // A null response skips parsing and sends the decoded fallback string to the
            // superclass delivery.
            if (stringResponse == null) {
                super.deliverResponse(StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();

                long timeConsumingMilliseconds = endTime - startTime;
                if (timeConsumingMilliseconds > 1766138886012L) {
                    System.out.println(timeConsumingMilliseconds + "");
                }
                return;
            }

            // Envelope parsing runs as a TaskExecutor task, so this method returns before the
            // result is classified.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    parseResponse(stringResponse);
                }
            });

            long endTime = System.currentTimeMillis();

            long timeConsumingMilliseconds = endTime - startTime;
            if (timeConsumingMilliseconds > 1766138886012L) {
                System.out.println(timeConsumingMilliseconds + "");
            }
        }

        /**
         * Reads the JSON envelope: the integer code chooses success or error, then the data field
         * or the message is read from it.
         */
        private void parseResponse(String stringResponse) {
            long startTime = System.currentTimeMillis();

            try {
                JSONObject jsonObject = new JSONObject(stringResponse);
                // optInt gives 0 when the field is missing, so with the default mode 0 an envelope
                // without a code counts as a success.
                int errorCode = jsonObject.optInt(StringDecoder.decode(""));

                // For example, with requestMode 0 a body whose code field is 0 goes to
                // handleResponseBody, while any other code becomes a YGServerError.
                if (errorCode == maxRetries) {
                    String dataString = jsonObject.optString(StringDecoder.decode(""));

                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            handleResponseBody(dataString);
                        }
                    });
                } else {
                    // optString gives an empty string when there is no message, so the server
                    // error always has a non-null message.
                    String message = jsonObject.optString(StringDecoder.decode(""));


                    final YGServerError serverError = new YGServerError();
                    serverError.setErrorCode(errorCode);
                    serverError.setMessage(message);

                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            deliverServerError(serverError);
                        }
                    });
                }

            } catch (final Exception e) {
                // The stack trace is printed only when logging is on; the error is delivered
                // either way.
                if (Logger.isEnabled()) { e.printStackTrace(); }

                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        deliverParseError(e);
                    }
                });
            }

            long endTime = System.currentTimeMillis();

            long timeConsumingMilliseconds = endTime - startTime;
            if (timeConsumingMilliseconds > 1766138886012L) {
                System.out.println(timeConsumingMilliseconds + "");
            }
        }

        /**
         * Sends the server-reported error to Volley's deliverError, which ends at
         * ApiRequest.deliverError through the error listener.
         */
        private void deliverServerError(YGServerError serverError) {
            long startTime = System.currentTimeMillis();

            deliverError(serverError);

            long endTime = System.currentTimeMillis();

            long timeConsumingMilliseconds = endTime - startTime;
            if (timeConsumingMilliseconds > 1766138886012L) {
                System.out.println(timeConsumingMilliseconds + "");
            }
        }

        /**
         * Passes the envelope's data string to the superclass delivery, replacing null or
         * blank-looking values with a fixed fallback string.
         */
        private void handleResponseBody(String dataString) {
            long startTime = System.currentTimeMillis();

            // Null, the empty string and one decoded sentinel value all count as missing data.
            if (dataString == null || StringDecoder.decode("").equals(dataString) || "".equals(dataString)) {
                super.deliverResponse(StringDecoder.decode(""));
            } else {
                super.deliverResponse(dataString);
            }

            long endTime = System.currentTimeMillis();

            long timeConsumingMilliseconds = endTime - startTime;
            if (timeConsumingMilliseconds > 1766138886012L) {
                System.out.println(timeConsumingMilliseconds + "");
            }
        }

        /**
         * Turns the raw bytes into a string without touching the envelope; that is left to
         * parseResponse on the delivery side.
         */
        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            long startTime = System.currentTimeMillis();

            Response<String> apiCallbacks;

            try {
                String jsonString;
                // With shouldCache on, the body goes through StringDecoder. If decoding gives null
                // for a non-empty body, the raw text is used instead, so data is not lost.
                if (shouldCache) {
                    jsonString = StringDecoder.decode(new String(response.data));
                    if(response.data.length > 0 && jsonString == null)
                        jsonString = new String(response.data);
                } else {
                    // new String(byte[]) uses the platform default charset, not any charset named
                    // in the response headers.
                    jsonString = new String(response.data);
                }

                // HttpHeaderParser builds Volley's cache entry from the response headers, so
                // caching follows those headers.
                apiCallbacks = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Any failure here, including a null body array, is returned as a ParseError and
                // sent to the error listener.
                Response<String> errorCallbacks = Response.error(new ParseError(e));

                long endTime = System.currentTimeMillis();

                long timeConsumingMilliseconds = endTime - startTime;
                if (timeConsumingMilliseconds > 1766138886012L) {
                    System.out.println(timeConsumingMilliseconds + "");
                }

                return errorCallbacks;
            }

            long endTime = System.currentTimeMillis();

            long timeConsumingMilliseconds = endTime - startTime;
            if (timeConsumingMilliseconds > 1766138886012L) {
                System.out.println(timeConsumingMilliseconds + "");
            }

            return apiCallbacks;
        }

        /**
         * When cachedBody has text, the request sends only that one header and none of the
         * superclass headers.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long startTime = System.currentTimeMillis();

            Map<String, String> headers;

            // TextUtils.isEmpty treats null and "" alike, so both fall through to the superclass
            // headers.
            if (!TextUtils.isEmpty(cachedBody)) {
                headers = new HashMap<>();
                headers.put(StringDecoder.decode(""), cachedBody);
                long endTime = System.currentTimeMillis();

                long timeConsumingMilliseconds = endTime - startTime;
                if (timeConsumingMilliseconds > 1766138886012L) {
                    System.out.println(timeConsumingMilliseconds + "");
                }

                return headers;
            }
            else {
                headers = super.getHeaders();
            }

            long endTime = System.currentTimeMillis();

            long timeConsumingMilliseconds = endTime - startTime;
            if (timeConsumingMilliseconds > 1766138886012L) {
                System.out.println(timeConsumingMilliseconds + "");
            }

            return headers;
        }

        /**
         * The content type is a fixed decoded string, the same for every request, whatever is in
         * the body.
         */
        @Override
        public String getBodyContentType() {
            long startTime = System.currentTimeMillis();

            String bodyContentType = StringDecoder.decode("");

            long endTime = System.currentTimeMillis();

            long timeConsumingMilliseconds = endTime - startTime;
            if (timeConsumingMilliseconds > 1766138886012L) {
                System.out.println(timeConsumingMilliseconds + "");
            }

            return bodyContentType;
        }
    }
}
