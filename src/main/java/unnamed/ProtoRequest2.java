/*
 * Wraps protobuf messages into Volley requests and delivers parsed replies or errors back to the
 * caller's listeners. A ProtoRequestBuilder collects the request message, a response prototype and
 * a skip-cache flag; buildRequest checks the url and copies those values into a ProtoRequest2.
 * createRequest then builds a ProtoNetRequest, sets its retry policy and logs the call. The
 * ProtoNetRequest serializes its body, adds the auth header, and keeps the raw reply bytes from
 * the network step. On delivery it decodes them, either directly or from a NetProtobuf.Response
 * wrapper whose code must be zero, and routes the result through deliverMessage or deliverError to
 * the listeners held by the base request.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the values copied from its builder at build time, so changing the builder afterwards does
 * not affect a request that has already been built.
 */
public class ProtoRequest2<T extends Message> extends BaseRequest<ProtoRequest2<T>, T> {

    /**
     * Stays null unless setResponsePrototype was called, which is why every logging line that
     * prints it checks for null first.
     */
    private final Message responsePrototype;
    private final T requestMessage;
    /**
     * False unless markSkipCache was called on the builder before buildRequest.
     */
    private boolean skipCache;

    /**
     * Reads the builder's private fields through its static accessors; the cast to T holds because
     * the builder's field is declared as T.
     */
    public ProtoRequest2(ProtoRequestBuilder<T> builder) {
        super(builder);
        responsePrototype = ProtoRequestBuilder.getResponsePrototype(builder);
        requestMessage = (T) ProtoRequestBuilder.getRequestMessage(builder);
        skipCache = ProtoRequestBuilder.isSkipCache(builder);
    }

    /**
     * Looks up the request queue for the given context through AppInfo2 and stores the message.
     * The caller must still set a url before buildRequest, which otherwise throws.
     */
    public static <T extends Message> ProtoRequestBuilder<T> createBuilder(
            Context context,
            T message) {
        // The elapsed milliseconds are printed only when they exceed the fixed threshold below;
        // the returned value never depends on this check, and the same pattern recurs in every
        // method here.
        long startTime = System.currentTimeMillis();
        ProtoRequestBuilder<T> builder = ProtoRequestBuilder.withMessage(
                new ProtoRequestBuilder<T>(
                        context,
                        AppInfo2.getRequestQueue(context)
                ),
                message
        );
        long elapsed = (System.currentTimeMillis() - startTime);
        long threshold = 1766138886023L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return builder;
    }

    /**
     * Both callbacks capture authToken, so the success and error logs show the same token that
     * getHeaders sends.
     */
    @Override
    public Request<?> createRequest(String authToken, JSONObject params) {
        long startTime = System.currentTimeMillis();
        // The arguments are passed by position, so their order must match the ProtoNetRequest
        // constructor's parameters: body message, prototype, parse flag, listener, then error
        // listener.
        ProtoNetRequest protoNetRequest = new ProtoNetRequest(
                method,
                url,
                authToken,
                responsePrototype,
                requestMessage,
                skipCache,
                (Response.Listener<Message>) message -> deliverMessage(authToken, message),
                e -> deliverError(authToken, e)
        );
        // When the base request supplies no backoffPolicy, Volley's DefaultRetryPolicy is used
        // with a 10000 ms timeout, one retry and a multiplier of 1.0. The retry therefore waits
        // 10000 + 10000 × 1.0 = 20000 ms before the request fails.
        if (backoffPolicy != null) {
            protoNetRequest.setRetryPolicy(
                    backoffPolicy
            );
        } else {
            protoNetRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            10000,
                            1,
                            1.0f
                    )
            );
        }
        // All logging, including the JSON conversion of messages, runs only when Logger is
        // enabled, so none of that cost is paid otherwise.
        if (Logger.isEnabled()) {
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + method
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + url
            );
            // If the base request has no paramArray, the response prototype is logged as JSON
            // instead, or an empty string if it is null.
            if (paramArray != null) {
                Logger.logVerbose(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + paramArray.toString()
                );
            } else {
                Logger.logVerbose(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + (responsePrototype != null ? new JsonFormat().printToString(responsePrototype) : "")
                );
            }
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + authToken
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
        }
        long elapsed = (System.currentTimeMillis() - startTime);
        long threshold = 1766138886023L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return protoNetRequest;
    }

    /**
     * Logs the call details and the error, then forwards the error unchanged to the base request's
     * error listener. With no listener set, the error is dropped after logging.
     */
    private void deliverError(String authToken, VolleyError volleyError) {
        long startTime = System.currentTimeMillis();
        if (Logger.isEnabled()) {
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + method
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + url
            );
            String tag = StringDecoder.decode("");
            StringBuilder builder = new StringBuilder()
                    .append(StringDecoder.decode(""));
            Logger.logVerbose(
                    tag,
                    builder.append(responsePrototype != null ? new JsonFormat().printToString(responsePrototype) : "").toString()
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + authToken
            );
            // A null error logs an empty message instead of throwing.
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    new StringBuilder().append(StringDecoder.decode(""))
                            .append(volleyError != null ? volleyError.getMessage() : "").toString()
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
        }
        // Reads the field once into a local, so the null check and the call use the same
        // reference.
        Response.ErrorListener errorListener = this.errorListener;
        if (errorListener != null) {
            errorListener.onErrorResponse(volleyError);
        }
        long elapsed = (System.currentTimeMillis() - startTime);
        long threshold = 1766138886023L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Logs the call and the decoded reply, then hands the message to the base request's response
     * callback, if one is set.
     */
    private void deliverMessage(String authToken, Message message) {
        long startTime = System.currentTimeMillis();
        if (Logger.isEnabled()) {
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + method
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + url
            );
            String tag = StringDecoder.decode("");
            StringBuilder builder = new StringBuilder()
                    .append(StringDecoder.decode(""));
            Logger.logVerbose(
                    tag,
                    builder.append(responsePrototype != null ? new JsonFormat().printToString(responsePrototype) : "").toString()
            );
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + authToken
            );
            // The reply is printed as JSON only when it is non-null and its simple class name
            // matches neither of the two decoded names; in every other case a fixed line is logged
            // instead.
            if (message != null && !message.getClass().getSimpleName().equals(StringDecoder.decode(""))
                    && !message.getClass().getSimpleName().equals(StringDecoder.decode(""))) {
                Logger.logVerbose(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + new JsonFormat().printToString(message)
                );
            } else {
                Logger.logVerbose(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                );
            }
            Logger.logVerbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
        }
        // The raw cast lets a value typed as Message reach a Listener<T> without a compile-time
        // type check.
        Response.Listener<T> responseListener = this.responseCallback;
        if (responseListener != null) {
            ((Response.Listener) responseListener).onResponse(message);
        }
        long elapsed = (System.currentTimeMillis() - startTime);
        long threshold = 1766138886023L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Collects the protobuf inputs on top of the base builder's url, params and queue. Use
     * createBuilder to get one, since the constructor is private.
     */
    public static class ProtoRequestBuilder<T extends Message>
            extends BaseRequest.RequestBuilder {
        private T requestMessage;
        private Message responsePrototype;
        /**
         * Starts false; markSkipCache is the only shown way to change it, and nothing resets it.
         */
        private boolean skipCache = false;

        private ProtoRequestBuilder(
                Context context,
                RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * This accessor and the two below are static and take a raw builder, which lets the
         * ProtoRequest2 constructor read private state.
         */
        public static Message getRequestMessage(
                ProtoRequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            Message message = builder.requestMessage;
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886022L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return message;
        }

        public static Message getResponsePrototype(
                ProtoRequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            Message message = builder.responsePrototype;
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886022L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return message;
        }

        public static boolean isSkipCache(
                ProtoRequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            boolean skipCache = builder.skipCache;
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886022L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return skipCache;
        }

        /**
         * Delegates to the private setRequestMessage and returns the same builder instance, so
         * createBuilder can set the message from outside the builder.
         */
        public static ProtoRequestBuilder withMessage(
                ProtoRequestBuilder builder,
                Message message) {
            long startTime = System.currentTimeMillis();
            ProtoRequestBuilder result = builder.setRequestMessage(message);
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886022L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        /**
         * Returns the same object as buildRequest, typed as the base request so that base-builder
         * callers can use it.
         */
        @Override
        public BaseRequest build() {
            long startTime = System.currentTimeMillis();
            ProtoRequest2<T> request = buildRequest();
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886022L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return request;
        }

        /**
         * Fills in an empty JSONObject when params is null, then refuses a null url with
         * IllegalArgumentException before any request object exists.
         */
        public ProtoRequest2<T> buildRequest() {
            long startTime = System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                IllegalArgumentException exception = new IllegalArgumentException(
                        StringDecoder.decode("")
                );
                long elapsed = (System.currentTimeMillis() - startTime);
                long threshold = 1766138886022L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
                throw exception;
            }
            // The ProtoRequest2 constructor copies the builder's fields here, so later builder
            // calls affect only requests built after them.
            ProtoRequest2 request = new ProtoRequest2<T>(
                    this
            );
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886022L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return request;
        }

        /**
         * A one-way switch that returns this so calls can be chained.
         */
        public ProtoRequestBuilder<T> markSkipCache() {
            long startTime = System.currentTimeMillis();
            skipCache = true;
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886022L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        private ProtoRequestBuilder<T> setRequestMessage(T message) {
            long startTime = System.currentTimeMillis();
            requestMessage = message;
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886022L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Accepts any message type M, not tied to T; the value is stored as a plain Message.
         */
        public <M extends Message> ProtoRequestBuilder<T> setResponsePrototype(M message) {
            long startTime = System.currentTimeMillis();
            responsePrototype = message;
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886022L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return this;
        }
    }

    /**
     * A Volley request typed on raw bytes. parseNetworkResponse only keeps the bytes and cache
     * headers, and decoding happens in deliverResponse through parseResponse. Replies therefore
     * reach the listener only after that decoding step succeeds.
     */
    public static class ProtoNetRequest<T extends Message> extends Request<byte[]> {
        public static final int DEFAULT_FLAGS = 0;
        private final String authToken;
        private final MessageLite bodyMessage;
        /**
         * Synchronized on when deliverParsed reads the listener.
         */
        private final Object lock = new Object();
        private final Response.Listener<T> listener;
        private final T prototype;
        /**
         * True means the reply bytes are the message itself; false means they are a
         * NetProtobuf.Response wrapper that carries a status code, a message and the payload.
         */
        private final boolean parseRaw;

        public ProtoNetRequest(
                int method,
                String url,
                String authToken,
                MessageLite bodyMessage,
                T prototype,
                boolean parseRaw,
                Response.Listener<T> listener,
                @Nullable Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.authToken = authToken;
            this.bodyMessage = bodyMessage;
            this.listener = listener;
            this.prototype = prototype;
            this.parseRaw = parseRaw;
        }

        /**
         * Builds a new message of the prototype's type by merging the bytes. Malformed bytes throw
         * InvalidProtocolBufferException to parseResponse. With a null listener the bytes are not
         * decoded at all.
         */
        private void deliverParsed(ByteString byteString) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            if (listener != null) {
                Response.Listener responseListener;
                synchronized (lock) {
                    responseListener = listener;
                }
                responseListener.onResponse(
                        prototype.newBuilderForType().mergeFrom(byteString).build()
                );
            }
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886023L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Volley hands over the raw bytes from parseNetworkResponse; all decoding and error
         * routing happens in parseResponse.
         */
        @Override
        public void deliverResponse(byte[] response) {
            long startTime = System.currentTimeMillis();
            parseResponse(
                    response
            );
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886023L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Returns null when there is no body message, so Volley sends no request body; otherwise
         * the message is serialized on each call.
         */
        @Override // com.android.volley.Request
        public byte[] getBody() {
            long startTime = System.currentTimeMillis();
            if (bodyMessage != null) {
                byte[] byteArray = bodyMessage.toByteArray();
                long elapsed = (System.currentTimeMillis() - startTime);
                long threshold = 1766138886022L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
                return byteArray;
            }
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886022L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        /**
         * The content type sent with the protobuf body comes from the decoded string below.
         */
        @Override
        public String getBodyContentType() {
            long startTime = System.currentTimeMillis();
            String contentType = StringDecoder.decode("");
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886022L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return contentType;
        }

        /**
         * A non-empty token yields a new map holding only the auth header, without merging super's
         * headers. A null or empty token falls back to super.getHeaders.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long startTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(authToken)) {
                HashMap headers = new HashMap();
                headers.put(
                        StringDecoder.decode(""),
                        authToken
                );
                long elapsed = (System.currentTimeMillis() - startTime);
                long threshold = 1766138886022L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
                return headers;
            }
            Map<String, String> headers = super.getHeaders();
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886022L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return headers;
        }

        /**
         * Decodes the reply according to parseRaw. Every failure, including a thrown listener
         * exception, ends in exactly one deliverError call.
         */
        public void parseResponse(byte[] data) {
            long startTime = System.currentTimeMillis();
            try {
                if (parseRaw) {
                    // Copies the array into an immutable ByteString before merging it into the
                    // prototype.
                    deliverParsed(ByteString.copyFrom(data));
                } else {
                    // The payload is wrapped in a NetProtobuf.Response carrying a status code.
                    NetProtobuf.Response response = NetProtobuf.Response.parseFrom(data);
                    if (Logger.isEnabled()) {
                        // Integer division by 1000 decides how much is logged. For example, a
                        // 7999-byte payload gives 7, so the whole response is logged, while 8000
                        // bytes gives 8 and only the size is logged.
                        int sizeInKb = response.getData().size() / 1000;
                        if (sizeInKb <= 7) {
                            Logger.logInfo(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                            + response
                                            + StringDecoder.decode("") + getUrl()
                            );
                        } else {
                            Logger.logInfo(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("") + sizeInKb + StringDecoder.decode("")
                            );
                        }
                    }
                    // Code 0 means success and the inner data is decoded. Any other code becomes a
                    // YGServerError with the server's code and text, which Volley passes to the
                    // error listener.
                    if (response.getCode() == 0) {
                        deliverParsed(response.getData());
                    } else {
                        YGServerError serverError = new YGServerError();
                        serverError.setErrorCode(response.getCode());
                        serverError.setMessage(response.getMsg());
                        deliverError(serverError);
                    }
                }
            } catch (Throwable throwable) {
                if (Logger.isEnabled()) {
                    throwable.printStackTrace();
                }
                ParseError parseError = new ParseError(throwable);
                // Copies the original stack trace so the ParseError points at where the failure
                // was thrown, not at this catch block.
                parseError.setStackTrace(
                        throwable.getStackTrace()
                );
                deliverError(parseError);
            }
            long elapsed = (System.currentTimeMillis() - startTime);
            long threshold = 1766138886023L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Runs before delivery and does no protobuf work. It only pairs the raw bytes with a cache
         * entry built from the HTTP headers, turning any exception from that into a ParseError
         * response.
         */
        @Override
        public Response<byte[]> parseNetworkResponse(
                NetworkResponse networkResponse) {
            long startTime = System.currentTimeMillis();
            try {
                Response<byte[]> success = Response.success(
                        networkResponse.data,
                        HttpHeaderParser.parseCacheHeaders(
                                networkResponse
                        )
                );
                long elapsed = (System.currentTimeMillis() - startTime);
                long threshold = 1766138886022L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
                return success;
            } catch (Exception e) {
                Response<byte[]> error = Response.error(
                        new ParseError(
                                e
                        )
                );
                long elapsed = (System.currentTimeMillis() - startTime);
                long threshold = 1766138886022L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");
                }
                return error;
            }
        }
    }
}
