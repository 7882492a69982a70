/*
 * Sends an API call over OkHttp using settings gathered by a Volley-style builder, then parses the
 * JSON reply and routes the result to the request's listeners. The constructor copies the
 * builder's flags into final fields, and execute() moves sendRequest() off the main thread when it
 * is called there. sendRequest() serializes the params, gets a logging success/error pair from
 * prepareRequest(), builds the body, headers and timeout/retry tags, and enqueues the call. The
 * OkHttp callback passes the body to parseResponse(). That method reports a nonzero server code as
 * an error, or posts the payload to the success wrapper, which logs it and forwards it to
 * responseCallback.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import unnamed.RequestCallbacks.ErrorListener;
import unnamed.RequestCallbacks.ResponseListener;

/**
 * Request sent through OkHttp. Depending on the builder flags the body is sent as JSON,
 * as plain or converted text, and optionally gzip-compressed.
 */
public class ApiRequest2<T> extends BaseRequest<ApiRequest2<T>, T> {
    /**
     * Listener stored by setParser on the builder, or null if setParser was never called.
     */
    public final ResponseListener<T> parser;
    /**
     * When false, sendRequest adds the serialized request as a raw header value.
     */
    public final boolean encodeHeaders;
    /**
     * When true, StringDecoder is skipped for both the outgoing payload and the incoming response
     * text.
     */
    public final boolean plainBody;
    /**
     * When true, the body is the params JSON exactly as stored, and plainBody and gzipBody have no
     * effect on the body.
     */
    public final boolean jsonBody;
    /**
     * Compresses the non-JSON payload and adds one extra header.
     */
    public final boolean gzipBody;

    /**
     * The builder's fields are private, so each flag is read through a static accessor; no
     * reference to the builder is kept afterwards.
     */
    public ApiRequest2(ApiRequestBuilder<T, ?> builder) {
        super(builder);
        this.plainBody = ApiRequestBuilder.isPlainBody(builder);
        this.encodeHeaders = ApiRequestBuilder.isEncodeHeaders(builder);
        this.jsonBody = ApiRequestBuilder.isJsonBody(builder);
        this.gzipBody = ApiRequestBuilder.isGzipBody(builder);
        this.parser = ApiRequestBuilder.getParser(builder);
    }

    /**
     * Reached only through the success wrapper built in prepareRequest. rawBody is the serialized
     * request, not the response. Logging happens first, then the result is forwarded, so
     * responseCallback sees the value after it has been logged.
     */
    private void logSuccess(long startTime, String codeLabel, String rawBody, Object parsed) {
        long t0 = System.currentTimeMillis();

        if (Logger.isEnabled()) {
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            // Uses the same clock as startTime in prepareRequest; a start at 1000 and a log at
            // 1250 report 250.
            Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - startTime), 2);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + codeLabel);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (params != null ? params.toString() : ""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + rawBody);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (parsed != null ? parsed.toString() : ""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // The cast to T is unchecked, so a payload of another type only fails where the caller
        // uses it.
        if (responseCallback != null) {
            responseCallback.onResponse((T) parsed);
        }
        long t1 = System.currentTimeMillis();
        if ((t1 - t0) > 1766138886020L) {
            System.out.println((t1 - t0) + "");
        }
    }

    /**
     * Error-side twin of logSuccess, reached through the error wrapper; a null error logs an empty
     * message and is still forwarded.
     */
    private void logError(long startTime, String codeLabel, String rawBody, VolleyError error) {
        long t0 = System.currentTimeMillis();

        if (Logger.isEnabled()) {
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - startTime), 2);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + codeLabel);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (params != null ? params.toString() : ""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + rawBody);
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (errorListener != null) {
            errorListener.onError(error);
        }
        long t1 = System.currentTimeMillis();
        if ((t1 - t0) > 1766138886020L) {
            System.out.println((t1 - t0) + "");
        }
    }

    /**
     * Lets the anonymous OkHttp callback reach the raw errorListener, which skips the logging
     * wrapper.
     */
    public static ErrorListener getErrorListener(ApiRequest2 req) {
        long t0 = System.currentTimeMillis();
        ErrorListener r = req.errorListener;
        long t1 = System.currentTimeMillis();
        if ((t1 - t0) > 1766138886020L) {
            System.out.println((t1 - t0) + "");
        }
        return r;
    }

    @Override
    public Request<?> createRequest(String json, JSONObject ignored) {
        long t0 = System.currentTimeMillis();
        // Neither argument affects the result; the Volley request gets buildParams() as its body,
        // a null success listener and only errorListener.
        Request<JSONObject> r = new com.android.volley.toolbox.JsonObjectRequest(method, url, buildParams(), null, errorListener);
        long t1 = System.currentTimeMillis();
        if ((t1 - t0) > 1766138886020L) {
            System.out.println((t1 - t0) + "");
        }
        return r;
    }

    @Override
    public void execute() {
        long t0 = System.currentTimeMillis();
        // myLooper() is null on threads without a looper, so those threads and other looper
        // threads run the send inline; only the main thread hands it to TaskExecutor.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.execute(this::sendRequest);
        } else {
            sendRequest();
        }
        long t1 = System.currentTimeMillis();
        if ((t1 - t0) > 1766138886019L) {
            System.out.println((t1 - t0) + "");
        }
    }

    public void parseResponse(@NonNull ResponseBody body, JSONObject postParams, ResponseListener<T> callback, ErrorListener errorCallback) throws Throwable {
        long t0 = System.currentTimeMillis();
        // ResponseBody.string() reads and closes the body, so it can be read only once.
        String text = body.string();
        // If decoding yields null or an empty string, the raw text is parsed instead; malformed
        // JSON throws, and onResponse catches the exception.
        String decoded = plainBody ? null : StringDecoder.decode(text);
        JSONObject json = new JSONObject(decoded != null && !decoded.isEmpty() ? decoded : text);
        // optInt gives 0 when the key is missing or not numeric, so a reply without a code counts
        // as success.
        int code = json.optInt(StringDecoder.decode(""));
        if (code != 0) {
            // Any nonzero value, negative ones included, goes to errorCallback together with the
            // message found under another decoded key.
            HttpUtils.deliverServerError(errorCallback, code, json.optString(StringDecoder.decode("")));
        } else if (callback != null) {
            // opt returns null for a missing key. The value is handed to TaskExecutor.post instead
            // of being delivered on the OkHttp callback thread.
            final Object data = json.opt(StringDecoder.decode(""));
            TaskExecutor.post(() -> callback.onResponse((T) data));
        }

        long t1 = System.currentTimeMillis();
        if ((t1 - t0) > 1766138886020L) {
            System.out.println((t1 - t0) + "");
        }
    }

    /**
     * startTime is taken once here, so both wrappers measure elapsed time from the same moment.
     * The wrappers are returned rather than called, and they fire only when the OkHttp callback
     * delivers a result.
     */
    public Pair<ResponseListener<T>, ErrorListener> prepareRequest(String rawRequestBody, String codeLabel) {
        long t0 = System.currentTimeMillis();
        long startTime = SystemClock.elapsedRealtime();

        ResponseListener<T> callback = response -> logSuccess(startTime, codeLabel, rawRequestBody, response);
        ErrorListener errorWrapper = error -> logError(startTime, codeLabel, rawRequestBody, error);

        if (Logger.isEnabled()) {
            Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + codeLabel, 2);
            Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + url, 2);
            // When paramArray is set, it is logged in place of params.
            if (paramArray != null) {
                Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + paramArray.toString(), 2);
            } else {
                Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + (params != null ? params.toString() : ""), 2);
            }
            Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + rawRequestBody, 2);
            Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        }

        Pair result = new Pair<>(callback, errorWrapper);
        long t1 = System.currentTimeMillis();
        if ((t1 - t0) > 1766138886020L) {
            System.out.println((t1 - t0) + "");
        }
        return result;
    }

    /**
     * Self-typed generic, so each setter returns the concrete subclass and calls can be chained.
     */
    public abstract static class ApiRequestBuilder<T, InstBuilder extends ApiRequestBuilder<T, InstBuilder>> extends BaseRequest.RequestBuilder<ApiRequest2<T>, T> {
        private ResponseListener<T> parserHolder;
        private boolean plainBody;
        private boolean encodeHeaders;
        private boolean gzipBody;
        private boolean jsonBody;

        /**
         * All four body and header flags start false, which means a decoded, uncompressed body
         * plus the raw-request header.
         */
        public ApiRequestBuilder(Context context, RequestQueue queue) {
            super(context, queue);
            plainBody = false;
            encodeHeaders = false;
            gzipBody = false;
            jsonBody = false;
        }

        /**
         * Static accessors for the private flags, used by the ApiRequest2 constructor.
         */
        public static boolean isJsonBody(ApiRequestBuilder builder) {
            long t0 = System.currentTimeMillis();
            boolean r = builder.jsonBody;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1766138886019L) {
                System.out.println((t1 - t0) + "");
            }
            return r;
        }

        public static boolean isEncodeHeaders(ApiRequestBuilder builder) {
            long t0 = System.currentTimeMillis();
            boolean r = builder.encodeHeaders;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1766138886019L) {
                System.out.println((t1 - t0) + "");
            }
            return r;
        }

        public static ResponseListener getParser(ApiRequestBuilder builder) {
            long t0 = System.currentTimeMillis();
            ResponseListener r = builder.parserHolder;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1766138886019L) {
                System.out.println((t1 - t0) + "");
            }
            return r;
        }

        public static boolean isGzipBody(ApiRequestBuilder builder) {
            long t0 = System.currentTimeMillis();
            boolean r = builder.gzipBody;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1766138886019L) {
                System.out.println((t1 - t0) + "");
            }
            return r;
        }

        public static boolean isPlainBody(ApiRequestBuilder builder) {
            long t0 = System.currentTimeMillis();
            boolean r = builder.plainBody;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1766138886019L) {
                System.out.println((t1 - t0) + "");
            }
            return r;
        }

        /**
         * Stores the listener that the request copies into its parser field.
         */
        public InstBuilder setParser(ResponseListener<T> parser) {
            long t0 = System.currentTimeMillis();
            this.parserHolder = parser;
            long t1 = System.currentTimeMillis();
            if ((t1 - t0) > 1766138886019L) {
                System.out.println((t1 - t0) + "");
            }
            return (InstBuilder) this;
        }

        /**
         * Fills a null params with an empty JSONObject, so later serialization has a value to work
         * on. A null url raises IllegalArgumentException; the exception is created before the
         * timing check and thrown after it.
         */
        public void validate() {
            long t0 = System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                IllegalArgumentException result = new IllegalArgumentException(StringDecoder.decode(""));
                long t1 = System.currentTimeMillis();
                if ((t1 - t0) > 1766138886019L) {
                    System.out.println((t1 - t0) + "");
                }
                throw result;
            }
            long t1 = System.currentTimeMillis();
            if ((t1 - t0) > 1766138886019L) {
                System.out.println((t1 - t0) + "");
            }
        }

        /**
         * Setting this removes the raw-request header from the call.
         */
        public InstBuilder setEncodeHeaders() {
            long t0 = System.currentTimeMillis();
            this.encodeHeaders = true;
            long t1 = System.currentTimeMillis();
            if ((t1 - t0) > 1766138886019L) {
                System.out.println((t1 - t0) + "");
            }
            return (InstBuilder) this;
        }

        /**
         * Each of these flags can only be turned on; no setter clears one.
         */
        public InstBuilder setGzipBody() {
            long t0 = System.currentTimeMillis();
            this.gzipBody = true;
            long t1 = System.currentTimeMillis();
            if ((t1 - t0) > 1766138886019L) {
                System.out.println((t1 - t0) + "");
            }
            return (InstBuilder) this;
        }

        public InstBuilder setJsonBody() {
            long t0 = System.currentTimeMillis();
            this.jsonBody = true;
            long t1 = System.currentTimeMillis();
            if ((t1 - t0) > 1766138886019L) {
                System.out.println((t1 - t0) + "");
            }
            return (InstBuilder) this;
        }

        public InstBuilder setPlainBody() {
            long t0 = System.currentTimeMillis();
            this.plainBody = true;
            long t1 = System.currentTimeMillis();
            if ((t1 - t0) > 1766138886019L) {
                System.out.println((t1 - t0) + "");
            }
            return (InstBuilder) this;
        }
    }

    /**
     * Everything before enqueue sits in one try. A failure during serialization, or a bad URL
     * rejected by Request.Builder.url, goes to errorListener without passing through the logging
     * wrapper.
     */
    @WorkerThread
    public void sendRequest() {
        long t0 = System.currentTimeMillis();
        try {
            final String rawRequestBody = serializeParams(false);
            // codeLabel serves both as the HTTP method name given to OkHttp and as the label in
            // the logs.
            final String codeLabel = HttpUtils.getCodeLabel(method);
            final Pair<ResponseListener<T>, ErrorListener> pair = prepareRequest(rawRequestBody, codeLabel);
            final ResponseListener<T> callback = pair.first;
            final ErrorListener errorWrapper = pair.second;

            // With jsonBody the stored params are sent as they are; otherwise buildParams()
            // supplies them.
            final JSONObject postParams = jsonBody ? params : buildParams();

            final okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(url);
            // OkHttp requires a body for POST, PUT and PATCH and rejects one for GET, so every
            // other method gets a null body.
            if (method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.PATCH) {
                MediaType mt = MediaType.parse(StringDecoder.decode(""));
                if (jsonBody) {
                    b.method(codeLabel, RequestBody.create(mt, postParams.toString()));
                } else {

                    // Unless plainBody is set, the JSON string passes through StringDecoder before
                    // it is sent.
                    String payload = plainBody ? postParams.toString() : StringDecoder.decode(postParams.toString());
                    RequestBody body;
                    if (gzipBody) {
                        // Compression works on the UTF-8 bytes, so the body sent is binary even
                        // though it uses the same media type.
                        byte[] gz = FileUtils2.gzipCompress(payload.getBytes(StandardCharsets.UTF_8));
                        body = RequestBody.create(mt, gz);
                    } else {
                        body = RequestBody.create(mt, payload);
                    }
                    b.method(codeLabel, body);
                }
            } else {
                b.method(codeLabel, null);
            }

            // Set headers
            okhttp3.Headers.Builder hb = new okhttp3.Headers.Builder()
                    .add(StringDecoder.decode(""), StringDecoder.decode(""))
                    .add(StringDecoder.decode(""), StringDecoder.decode(""));
            // addUnsafeNonAscii accepts non-ASCII characters in the serialized request, where add
            // would throw.
            if (!this.encodeHeaders) {
                hb.addUnsafeNonAscii(StringDecoder.decode(""), rawRequestBody);
            }
            if (this.gzipBody) {
                hb.add(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            // apply timeout and retry tags if a policy is present
            if (this.backoffPolicy != null) {
                // The timeout tag is added only for a positive timeout, and the retry tag only
                // when the retry count is positive.
                if (this.backoffPolicy.getTimeoutMillis() > 0) {
                    b.tag(HttpUtils.ConnectTimeoutTag.class, new HttpUtils.ConnectTimeoutTag(this.backoffPolicy.getTimeoutMillis()));
                }
                // Defaults to 1 when the reflective read fails. If the field holds null, no retry
                // tag is added; if reflection throws, a RetryTag with 1 retry and the policy's
                // backoff factor is added.
                Integer retries = 1;
                try {
                    // Reads a private field of the policy, named by a decoded string, because the
                    // policy has no getter for it.
                    retries = (Integer) com.blankj.utilcode.util.ReflectUtils.reflect(this.backoffPolicy).field(StringDecoder.decode("")).get();
                } catch (Throwable ignored) {
                }
                if (retries != null && retries > 0) {
                    b.tag(HttpUtils.RetryTag.class, new HttpUtils.RetryTag(retries, this.backoffPolicy.getBackoffFactor()));
                }
            }
            // headers() replaces any headers already set on the request builder.
            b.headers(hb.build());

            final JSONObject finalPostParams = postParams;
            HttpUtils.getHttpClient().newCall(b.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    long t0 = System.currentTimeMillis();
                    HttpUtils.deliverParseError(errorWrapper, e);
                    long t1 = System.currentTimeMillis();
                    if ((t1 - t0) > 1766138886019L) {
                        System.out.println((t1 - t0) + "");
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response)
                        throws IOException {
                    long t0 = System.currentTimeMillis();
                    ResponseBody body = response.body();
                    // A response without a body is reported as a server error with code -1.
                    if (body == null) {
                        HttpUtils.deliverServerError(errorWrapper, -1, StringDecoder.decode(""));
                        long t1 = System.currentTimeMillis();
                        if ((t1 - t0) > 1766138886019L) {
                            System.out.println((t1 - t0) + "");
                        }
                        return;
                    }
                    try {
                        ApiRequest2.this.parseResponse(body, finalPostParams, callback, errorWrapper);
                    } catch (Throwable t) {
                        // Parse failures go straight to errorListener through the static accessor,
                        // so logError does not log them.
                        HttpUtils.deliverParseError(ApiRequest2.getErrorListener(ApiRequest2.this), t);
                    }
                    long t1 = System.currentTimeMillis();
                    if ((t1 - t0) > 1766138886019L) {
                        System.out.println((t1 - t0) + "");
                    }
                }
            });
        } catch (Throwable t) {
            // Errors thrown while the call is being set up land here; errors after enqueue arrive
            // through the callback above.
            HttpUtils.deliverParseError(errorListener, t);
        }
        long t1 = System.currentTimeMillis();
        if ((t1 - t0) > 1766138886020L) {
            System.out.println((t1 - t0) + "");
        }
    }
}
