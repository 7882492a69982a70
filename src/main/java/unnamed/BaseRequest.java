package unnamed;

import static unnamed.StringDecoder.decode;

import android.content.Context;
import android.os.SystemClock;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallbacks.ErrorListener;
import unnamed.RequestCallbacks.ResponseListener;

/**
 * A request to the app's server, built by its {@link RequestBuilder}: method, address, JSON parameters
 * (an object, or an array that takes its place), answers and retry rule. The common header carries the
 * device's parameters and the time; the body wraps the parameters. Sent through Volley unless the
 * request sends itself ({@link #execute()} overridden).
 */
public abstract class BaseRequest<R extends BaseRequest<R, T>, T> {

    protected final Context context;
    protected final RequestQueue queue;
    protected final int method;
    protected final String url;
    protected final JSONObject params;
    protected final JSONArray paramArray;
    protected final ResponseListener<T> responseCallback;
    protected final ErrorListener errorListener;
    protected final BackoffRetryPolicy backoffPolicy;
    protected final long startTime;

    protected BaseRequest(RequestBuilder<R, T> builder) {
        this.context = builder.context;
        this.queue = builder.queue;
        this.method = builder.method;
        this.url = builder.url;
        this.params = builder.params;
        this.paramArray = builder.paramArray;
        this.responseCallback = builder.responseCallback;
        this.errorListener = builder.errorListener;
        this.backoffPolicy = builder.backoffPolicy;
        this.startTime = SystemClock.elapsedRealtime();
    }

    /** The Volley request that carries this one. */
    public abstract Request<?> createRequest(String header, JSONObject body);

    public void execute() {
        try {
            queue.add(createRequest(serializeParams(false), buildParams()));
        } catch (Throwable t) {
            HttpUtils.deliverParseError(errorListener, t);
        }
    }

    /** The body: the parameter array if there is one, else the parameter object, wrapped. */
    public JSONObject buildParams() {
        if (paramArray != null && paramArray.length() > 0) {
            return DeviceInfoHelper.wrapArray(paramArray);
        }
        return DeviceInfoHelper.wrapObject(params);
    }

    /** The common header: the device's parameters and the time, as JSON text. */
    public String serializeParams(boolean encoded) throws JSONException {
        JSONObject serverParams = DeviceInfoHelper.buildParams(context);
        serverParams.put(decode(""), System.currentTimeMillis());
        serverParams.put(decode(""), StringDecoder.decode(serverParams.toString()));
        return serverParams.toString();
    }

    public abstract static class RequestBuilder<R extends BaseRequest<R, T>, T> {
        protected final Context context;
        protected final RequestQueue queue;
        protected int method = Request.Method.POST;
        protected String url;
        protected JSONObject params;
        protected JSONArray paramArray;
        protected ResponseListener<T> responseCallback;
        protected ErrorListener errorListener;
        protected BackoffRetryPolicy backoffPolicy;

        public RequestBuilder(Context context, RequestQueue queue) {
            this.context = context;
            this.queue = queue;
        }

        public RequestBuilder<R, T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder<R, T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public RequestBuilder<R, T> setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public RequestBuilder<R, T> setParamArray(JSONArray paramArray) {
            this.paramArray = paramArray;
            return this;
        }

        public RequestBuilder<R, T> onSuccess(ResponseListener<T> listener) {
            this.responseCallback = listener;
            return this;
        }

        public RequestBuilder<R, T> onError(ErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public RequestBuilder<R, T> setRetryPolicy(BackoffRetryPolicy policy) {
            this.backoffPolicy = policy;
            return this;
        }

        public abstract R build();
    }
}
