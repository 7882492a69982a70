/*
 * Sends JSON requests through a Volley queue, with a signed string of device data built for each
 * send. JsonRequestBuilder collects the URL, method, params, listeners, queue and retry policy,
 * and build() hands itself to the JsonRequestManager constructor, which copies every field through
 * the builder's static getters. Each send runs encodeBody, then buildParams, then createRequest,
 * and finally queue.add. Responses and errors come back through handleResponse and handleError,
 * which log the call and then pass the result to the listener, if one is set.
 */
package unnamed;

import com.android.volley.Response;

import static unnamed.StringDecoder.decode;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestManager {
    /**
     * Shared by every log call in this class, so all request, response and error lines appear
     * under one tag.
     */
    public static final String logTag = decode("");
    public JSONObject params;
    public JSONArray paramArray;
    /**
     * Not null when built through build(), because build() throws if no URL was set.
     */
    @NonNull
    public String url;
    public Response.Listener<JSONObject> responseListener;
    public Response.ErrorListener errorListener;
    public Context context;
    public BackoffRetryPolicy retryPolicy;
    public RequestQueue queue;
    public int method;
    public int retryCount;

    /**
     * Does no checks of its own; build() has already put an empty object in place of null params
     * and rejected a null URL, and calling this directly skips both steps.
     */
    public JsonRequestManager(JsonRequestBuilder from) {
        this.params = JsonRequestBuilder.getParams(from);
        this.paramArray = JsonRequestBuilder.getParamArray(from);
        this.url = JsonRequestBuilder.getUrl(from);
        this.responseListener = JsonRequestBuilder.getResponseListener(from);
        this.errorListener = JsonRequestBuilder.getErrorListener(from);
        this.context = JsonRequestBuilder.getContext(from);
        this.retryPolicy = JsonRequestBuilder.getRetryPolicy(from);
        this.queue = JsonRequestBuilder.getQueue(from);
        this.method = JsonRequestBuilder.getMethod(from);
        this.retryCount = JsonRequestBuilder.getRetryCount(from);
    }

    /**
     * Takes the queue from AppInfo2.getRequestQueue for the same context, so callers only need to
     * set the URL, params and listeners.
     */
    public static JsonRequestBuilder newBuilder(Context from) {
        return JsonRequestBuilder.create(from, AppInfo2.getRequestQueue(from));
    }

    /**
     * A JSONException from encodeBody is printed and stops the method before queue.add, so nothing
     * is sent and neither listener is called.
     */
    public final void paramsJson() {
        try {
            String tag = encodeBody(false);
            JSONObject jsonObject = buildParams();
            Request<?> request = createRequest(tag, jsonObject);
            queue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from paramsJson only in passing true, which makes encodeBody use
     * Convert.convertEncoded instead of Convert.convert.
     */
    public final void paramsJsonEncode() {
        try {
            String tag = encodeBody(true);
            JSONObject jsonObject = buildParams();
            Request<?> request = createRequest(tag, jsonObject);
            queue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty paramArray takes priority; an empty or null array falls back to params, which
     * build() has made non-null.
     */
    public JSONObject buildParams() {
        JSONObject jsonObject;
        if (paramArray != null && paramArray.length() > 0) {
            jsonObject = DeviceInfoHelper.wrapArray(paramArray);
        } else {
            jsonObject = DeviceInfoHelper.wrapObject(params);
        }

        return jsonObject;
    }

    /**
     * 构建 Request
     */
    public Request<?> createRequest(final String tag, JSONObject params) {
        // The tag is the signed string from encodeBody and is passed to ApiJsonRequest, and both
        // lambdas capture it, so the response and error logs show the same value that was sent.
        Request<JSONObject> request = new ApiJsonRequest(
                method,
                url,
                params,
                tag,
                response -> handleResponse(tag, response),
                error -> handleError(tag, error),
                retryCount
        );

        // 自定义重试策略
        if (retryPolicy != null) {
            // A policy given to the builder is used as it is; otherwise every request gets a new
            // BackoffRetryPolicy built from 10000, 1 and 1.0f.
            request.setRetryPolicy(retryPolicy);
        } else {
            // 默认重试策略
            request.setRetryPolicy(new BackoffRetryPolicy(
                    10000,
                    1,
                    1.0f
            ));
        }

        // 日志
        Logger.logVerbose(logTag, decode(""));
        Logger.logVerbose(logTag, decode(""));
        Logger.logVerbose(logTag, decode("") + method);
        Logger.logVerbose(logTag, decode("") + url);
        // The check here is only for null, while buildParams also needs a length above zero, so an
        // empty array is logged here even though params were sent.
        if (paramArray != null) {
            Logger.logVerbose(logTag, decode("") + paramArray.toString());
        } else {
            Logger.logVerbose(logTag, decode("") + (this.params != null ? this.params.toString() : ""));
        }
        Logger.logVerbose(logTag, decode("") + tag);
        Logger.logVerbose(logTag, decode(""));

        return request;
    }

    /**
     * Logs params but not paramArray. If no response listener was set, the response is logged and
     * then dropped.
     */
    private void handleResponse(String tag, JSONObject jsonObject) {
        Logger.logVerbose(logTag, decode(""));
        Logger.logVerbose(logTag, decode(""));
        Logger.logVerbose(logTag, decode("") + method);
        Logger.logVerbose(logTag, decode("") + url);
        Logger.logVerbose(logTag, decode("") + (params != null ? params.toString() : ""));
        Logger.logVerbose(logTag, decode("") + tag);
        Logger.logVerbose(logTag, decode("") + (jsonObject != null ? jsonObject.toString() : ""));
        Logger.logVerbose(logTag, decode(""));
        if (responseListener != null) {
            responseListener.onResponse(jsonObject);
        }
    }

    /**
     * Uses getMessage for the log, which can be null. Without an error listener, failures show up
     * only in the verbose log.
     */
    private void handleError(String tag, VolleyError error) {
        Logger.logVerbose(logTag, decode(""));
        Logger.logVerbose(logTag, decode(""));
        Logger.logVerbose(logTag, decode("") + method);
        Logger.logVerbose(logTag, decode("") + url);
        Logger.logVerbose(logTag, decode("") + (params != null ? params.toString() : ""));
        Logger.logVerbose(logTag, decode("") + tag);
        Logger.logVerbose(logTag, decode("") + (error != null ? error.getMessage() : ""));
        Logger.logVerbose(logTag, decode(""));
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Starts from DeviceInfoHelper.buildParams, then adds a timestamp, then a converted form of
     * the object, and calls JsonSigner.sign last, after both entries are written.
     */
    public String encodeBody(boolean isPostJson) throws JSONException {
        JSONObject serverParams = DeviceInfoHelper.buildParams(context);
        // 写入时间戳
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp is in milliseconds and read on each call, so two sends of the same request
        // produce different strings.
        serverParams.put(decode(""), currentTimeMillis);
        // 写入转换后的数据
        String encryptData;
        if (isPostJson) {
            encryptData = Convert.convertEncoded(serverParams);
            // The conversion reads serverParams as it stands before this put, so the converted
            // value includes the timestamp but not itself.
            serverParams.put(decode(""), encryptData);
        } else {
            encryptData = Convert.convert(serverParams);
            serverParams.put(decode(""), encryptData);
        }

        JsonSigner.sign(serverParams);
        return serverParams.toString();
    }

    /**
     * Json 请求构建器，用于构建 JsonRequestManager 实例。
     */
    public static class JsonRequestBuilder {
        private Context context;
        private JSONObject params;
        private JSONArray paramArray;
        private String url;
        /**
         * Passed unchanged to ApiJsonRequest as its last argument.
         */
        private int retryCount = 0;
        /**
         * Volley's Request.Method uses 1 for POST, so requests are POST unless setMethod is
         * called.
         */
        private int method = 1;
        private RequestQueue queue;
        private Response.Listener<JSONObject> responseListener;
        private Response.ErrorListener errorListener;

        private BackoffRetryPolicy retryPolicy;

        /**
         * 构建器创建方法，用于设置上下文和请求队列
         *
         * @param context   应用程序的上下文
         * @param queue     请求队列
         * @return 新的构建器实例
         */
        public static JsonRequestBuilder create(@NonNull Context context, RequestQueue queue) {
            JsonRequestBuilder builder = new JsonRequestBuilder(context);
            builder.queue = queue;
            return builder;
        }

        private JsonRequestBuilder(Context context) {
            this.context = context;
        }

        public JsonRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public JsonRequestBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public JsonRequestBuilder setResponseListener(Response.Listener<JSONObject> responseListener) {
            this.responseListener = responseListener;
            return this;
        }

        public JsonRequestBuilder setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public JsonRequestBuilder setMethod(int method) {
            this.method = method;
            return this;
        }

        public JsonRequestBuilder setRetryPolicy(BackoffRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public JsonRequestBuilder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public JsonRequestBuilder setParamArray(JSONArray jsons) {
            this.paramArray = jsons;
            return this;
        }

        public JsonRequestManager build() {
            // Changes the builder's own field, so a second build() from the same builder reuses
            // this same empty object.
            if (params == null) params = new JSONObject();
            // Only the URL is checked here; a null context or queue shows up later, in
            // DeviceInfoHelper.buildParams or at queue.add.
            if (url == null) throw new IllegalArgumentException(decode(""));
            return new JsonRequestManager(this);
        }

        /**
         * These static getters exist so the outer constructor can read the builder's private
         * fields.
         */
        public static int getRetryCount(JsonRequestBuilder builder) {
            return builder.retryCount;
        }

        public static JSONObject getParams(JsonRequestBuilder builder) {
            return builder.params;
        }

        public static JSONArray getParamArray(JsonRequestBuilder builder) {
            return builder.paramArray;
        }

        /**
         * Returns the raw Listener type, so the assignment to the typed field in the constructor
         * is an unchecked conversion.
         */
        public static Response.Listener getResponseListener(JsonRequestBuilder builder) {
            return builder.responseListener;
        }

        public static Response.ErrorListener getErrorListener(JsonRequestBuilder builder) {
            return builder.errorListener;
        }

        public static RequestQueue getQueue(JsonRequestBuilder builder) {
            return builder.queue;
        }

        public static BackoffRetryPolicy getRetryPolicy(JsonRequestBuilder builder) {
            return builder.retryPolicy;
        }

        public static int getMethod(JsonRequestBuilder builder) {
            return builder.method;
        }

        public static Context getContext(JsonRequestBuilder builder) {
            return builder.context;
        }

        public static String getUrl(JsonRequestBuilder builder) {
            return builder.url;
        }
    }
}
