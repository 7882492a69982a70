/*
 * Sends a protobuf request body over OkHttp and delivers the decoded protobuf reply to listeners.
 * A Builder collects the reply prototype, an optional outgoing message, and the sync and no-auth
 * flags, and buildRequest turns them into a ProtoRequest. execute moves work off the main looper
 * into performNetworkRequest. That method serializes params into a header, wraps the caller's
 * listeners in logging proxies through prepareCallbacks, adds timeout and retry tags from the
 * backoff policy, and enqueues the call. The OkHttp callback either parses the raw body directly
 * (sync) or unwraps a NetProtobuf.Response envelope and checks its code; parseOnWorker decodes
 * with the prototype and posts delivery through TaskExecutor.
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
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.RequestCallbacks.ErrorListener;
import unnamed.RequestCallbacks.ResponseListener;
import unnamed.ProtoRequest2.ProtoNetRequest;

/**
 * T is the reply message type; every field below is final and is copied from a Builder in the
 * constructor.
 */
public class ProtoRequest<T extends Message> extends BaseRequest<ProtoRequest<T>, T> {

  /**
   * Used only as a factory through newBuilderForType in parseOnWorker; it is never sent.
   */
  private final T prototype;
  /**
   * When true, the response body is parsed as T with no envelope and no code check; the call is
   * still enqueued asynchronously, not blocking.
   */
  private final boolean sync;

  /**
   * When true, performNetworkRequest sets no headers, so the serialized-params header is not sent.
   */
  private final boolean noAuth;
  /**需要携带参数的message**/
  private final Message requestMessage;

  /**
   * The static accessors below read private builder fields on behalf of the ProtoRequest
   * constructor, which takes raw Builder arguments.
   */
  public static class Builder<T extends Message> extends BaseRequest.RequestBuilder {

    private Message extraMessage;

    /**
     * Private, so instances come from createBuilder, which passes a null queue.
     */
    private Builder(Context c, RequestQueue q) {
      super(c, q);
    }

    /**
     * Holds the reply prototype, not the outgoing payload; the payload is extraMessage.
     */
    private T message;

    private boolean sync;

    private boolean noAuth = false;

    /**
     * Raw-typed bridge to the private generic setter, so the argument is assigned to T unchecked.
     */
    public static Builder setMessage(Builder builder, Message message) {
      long _st = System.currentTimeMillis();
      Builder re = builder.setMessage(message);
      if(System.currentTimeMillis() - _st > 1766138886014L) {
        System.out.println((System.currentTimeMillis() - _st) + "");
      }
      return re;
    }

    public static boolean isNoAuth(Builder builder) {
      long _st = System.currentTimeMillis();
      boolean re = builder.noAuth;
      if(System.currentTimeMillis() - _st > 1766138886014L) {
        System.out.println((System.currentTimeMillis() - _st) + "");
      }
      return re;
    }

    private Builder<T> setMessage(T message) {
      long _st = System.currentTimeMillis();
      this.message = message;
      if(System.currentTimeMillis() - _st > 1766138886014L) {
        System.out.println((System.currentTimeMillis() - _st) + "");
      }
      return this;
    }

    public static boolean isSync(Builder builder) {
      long _st = System.currentTimeMillis();
      boolean re = builder.sync;
      if(System.currentTimeMillis() - _st > 1766138886014L) {
        System.out.println((System.currentTimeMillis() - _st) + "");
      }
      return re;
    }

    public static Message getMessage(Builder builder) {
      long _st = System.currentTimeMillis();
      Message re = builder.message;
      if(System.currentTimeMillis() - _st > 1766138886014L) {
        System.out.println((System.currentTimeMillis() - _st) + "");
      }
      return re;
    }

    public static Message getExtraMessage(Builder builder) {
      long _st = System.currentTimeMillis();
      Message re = builder.extraMessage;
      if(System.currentTimeMillis() - _st > 1766138886014L) {
        System.out.println((System.currentTimeMillis() - _st) + "");
      }
      return re;
    }

    public Builder<T> setSync() {
      long _st = System.currentTimeMillis();
      this.sync = true;
      if(System.currentTimeMillis() - _st > 1766138886014L) {
        System.out.println((System.currentTimeMillis() - _st) + "");
      }
      return this;
    }

    /**
     * Defaults params to an empty JSONObject so later serialization has an object to read, and
     * throws IllegalArgumentException when url is null before any request is constructed.
     */
    public ProtoRequest<T> buildRequest() {
      long _st = System.currentTimeMillis();
      if (params == null) {
        params = new JSONObject();
      }
      if (url == null) {
        IllegalArgumentException re = new IllegalArgumentException(StringDecoder.decode(""));
        if(System.currentTimeMillis() - _st > 1766138886014L) {
          System.out.println((System.currentTimeMillis() - _st) + "");
        }
        throw re;
      }
      ProtoRequest re = new ProtoRequest<>(this);
      if(System.currentTimeMillis() - _st > 1766138886014L) {
        System.out.println((System.currentTimeMillis() - _st) + "");
      }
      return re;
    }

    /**
     * Lets callers of the base builder API get the same result as buildRequest.
     */
    @Override
    public BaseRequest build() {
      long _st = System.currentTimeMillis();
      ProtoRequest<T> re = buildRequest();
      if(System.currentTimeMillis() - _st > 1766138886014L) {
        System.out.println((System.currentTimeMillis() - _st) + "");
      }
      return re;
    }

    public Builder<T> setNoAuth() {
      long _st = System.currentTimeMillis();
      this.noAuth = true;
      if(System.currentTimeMillis() - _st > 1766138886014L) {
        System.out.println((System.currentTimeMillis() - _st) + "");
      }
      return this;
    }

    /**
     * This message becomes requestMessage, whose bytes form the HTTP body; without it the body is
     * zero bytes.
     */
    public <M extends Message> Builder<T> setExtraMessage(M message){
      long _st = System.currentTimeMillis();
      this.extraMessage = message;
      if(System.currentTimeMillis() - _st > 1766138886014L) {
        System.out.println((System.currentTimeMillis() - _st) + "");
      }
      return this;
    }
  }

  /**
   * The cast of the builder's message to T is unchecked; a null prototype only surfaces in
   * parseOnWorker, and only when a listener is present.
   */
  public ProtoRequest(Builder<T> b) {
    super(b);
    this.requestMessage = Builder.getExtraMessage(b);
    this.prototype = (T) Builder.getMessage(b);
    this.sync = Builder.isSync(b);
    this.noAuth = Builder.isNoAuth(b);
  }

  /**
   * Static accessor called from the anonymous OkHttp Callback in performNetworkRequest.
   */
  public static boolean isSync(ProtoRequest pr2) {
    long _st = System.currentTimeMillis();
    boolean re = pr2.sync;
    if(System.currentTimeMillis() - _st > 1766138886015L) {
      System.out.println((System.currentTimeMillis() - _st) + "");
    }
    return re;
  }

  /**
   * Thin static wrapper so the Callback can invoke the private parser; it does not catch the parse
   * exception.
   */
  public static void parseTimed(ProtoRequest pr2, ResponseListener l, ByteString bs) throws InvalidProtocolBufferException {
    long _st = System.currentTimeMillis();
    pr2.parseOnWorker(l, bs);
    if(System.currentTimeMillis() - _st > 1766138886015L) {
      System.out.println((System.currentTimeMillis() - _st) + "");
    }
  }

  /**
   * Parsing runs on the calling thread, the OkHttp callback thread, and only delivery is posted.
   * With a null listener the bytes are never parsed, so malformed data goes unreported.
   * InvalidProtocolBufferException propagates to onResponse's catch, which routes it to
   * deliverParseError.
   */
  private void parseOnWorker(final ResponseListener<T> l, ByteString bs) throws InvalidProtocolBufferException {
    long _st = System.currentTimeMillis();
    if (l != null) {
      // A fresh builder from the prototype makes the result the same concrete message type as the
      // prototype.
      final Message m = prototype.newBuilderForType().mergeFrom(bs).build();
      TaskExecutor.post(()->{
        long _st2 = System.currentTimeMillis();
        ((ResponseListener) l).onResponse(m);
        if(System.currentTimeMillis() - _st2 > 1766138886015L) {
          System.out.println((System.currentTimeMillis() - _st2) + "");
        }
      });
    }
    if(System.currentTimeMillis() - _st > 1766138886015L) {
      System.out.println((System.currentTimeMillis() - _st) + "");
    }
  }

  /**
   * Seeds the builder with the reply prototype; url, method and the other base settings are set on
   * the returned builder.
   */
  public static <T extends Message> Builder<T> createBuilder(Context c, T message) {
    long _st = System.currentTimeMillis();
    Builder<T> re = Builder.setMessage(new Builder<T>(c, null), message);
    if(System.currentTimeMillis() - _st > 1766138886015L) {
      System.out.println((System.currentTimeMillis() - _st) + "");
    }
    return re;
  }

  /**
   * Builds a ProtoNetRequest from this request's method, url, header, outgoing message, prototype,
   * sync flag and listeners; the payload argument is not used.
   */
  @Override
  public Request<?> createRequest(String header, JSONObject payload) {
    long _st = System.currentTimeMillis();
    ProtoNetRequest re = new ProtoNetRequest<T>(this.method, this.url,(header), this.requestMessage,this.prototype, this.sync,this.responseCallback,this.errorListener);
    if(System.currentTimeMillis() - _st > 1766138886015L) {
      System.out.println((System.currentTimeMillis() - _st) + "");
    }
    return re;
  }

  @Override
  public void execute() {
    long _st = System.currentTimeMillis();
    if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
      TaskExecutor.execute(this::performNetworkRequest);
    } else {
      performNetworkRequest();
    }
    if(System.currentTimeMillis() - _st > 1766138886015L) {
      System.out.println((System.currentTimeMillis() - _st) + "");
    }
  }

  /**
   * startTime comes from elapsedRealtime, so the elapsed time logged later is monotonic and
   * unaffected by wall-clock changes. The returned Pair holds the success proxy first and the
   * error proxy second; both capture this call's header. payload is not used.
   */
  public Pair<ResponseListener<T>, ErrorListener> prepareCallbacks(String header, JSONObject payload) {
    long _st = System.currentTimeMillis();
    final long startTime = SystemClock.elapsedRealtime();
    final String finalHeader = header;
    ResponseListener<T> proxyListener = data -> handleSuccess(startTime, finalHeader, data);
    ErrorListener proxyErrorListener = error -> handleError(startTime, finalHeader, error);

    // ---------- DEBUG 日志 ----------
    if (Logger.isEnabled()) {
      Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
      Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
      Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + this.method, 2);
      Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + this.url, 2);
      // paramArray, when set, is logged in place of the outgoing message.
      if (this.paramArray != null) {
        Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + this.paramArray.toString(), 2);
      } else {
        Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + (this.requestMessage != null ? new JsonFormat().printToString(this.requestMessage) : ""), 2);
      }
      Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + header, 2);
      Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
    }
    Pair re = new Pair(proxyListener, proxyErrorListener);
    if(System.currentTimeMillis() - _st > 1766138886015L) {
      System.out.println((System.currentTimeMillis() - _st) + "");
    }
    return re;
  }

  /**
   * Logging happens only when Logger is enabled; forwarding to responseCallback always happens
   * when one is set, on whichever thread TaskExecutor.post runs the proxy.
   */
  private void handleSuccess(long startTime, String header, Message data) {
    long _st = System.currentTimeMillis();
    if (Logger.isEnabled()) {
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
      Logger.logVerboseAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - startTime), 2);
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + this.method);
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (this.requestMessage != null ? new JsonFormat().printToString(this.requestMessage) : ""));
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + header);
      // Null data, or data of either of two specific class names, gets a fixed line instead of
      // JSON printing, which keeps null away from printToString.
      if(data == null || data.getClass().getSimpleName().equals(StringDecoder.decode("")) || data.getClass().getSimpleName().equals(StringDecoder.decode(""))) {
        Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
      } else {
        Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString(data));
      }
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
    }
    if (this.responseCallback != null) {
      ((ResponseListener) this.responseCallback).onResponse(data);
    }
    if(System.currentTimeMillis() - _st > 1766138886015L) {
      System.out.println((System.currentTimeMillis() - _st) + "");
    }
  }

  /**
   * Mirrors handleSuccess for failures; a null error is tolerated in the log line and still
   * forwarded.
   */
  private void handleError(long startTime, String header, VolleyError error) {
    long _st = System.currentTimeMillis();
    if (Logger.isEnabled()) {
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - startTime));
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + this.method);
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (this.requestMessage != null ? new JsonFormat().printToString(this.requestMessage) : ""));
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + header);
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
      Logger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""));
    }
    if (this.errorListener != null) {
      this.errorListener.onError(error);
    }
    if(System.currentTimeMillis() - _st > 1766138886015L) {
      System.out.println((System.currentTimeMillis() - _st) + "");
    }
  }

  /**
   * Any exception thrown while building the request goes to the outer catch rather than escaping
   * to the caller.
   */
  @WorkerThread
  public void performNetworkRequest() {
    long _st = System.currentTimeMillis();
    try {
      // Computed once and reused for the debug log, the proxies and the auth header.
      String header = serializeParams(false);
      Pair<ResponseListener<T>, ErrorListener> pair2 = prepareCallbacks(header, null);
      final ResponseListener<T> proxyListener = (ResponseListener<T>) pair2.first;
      final ErrorListener proxyErrorListener = pair2.second;
      // 构建 OkHttp 请求体
      MediaType mediaType = MediaType.parse(StringDecoder.decode(""));
      // The body is the outgoing message's serialized bytes, or a zero-length array when none was
      // set.
      RequestBody body = RequestBody.create(mediaType, requestMessage != null ? requestMessage.toByteArray() : new byte[0]);
      okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder()
          .url(url)
          .method(HttpUtils.getCodeLabel(this.method), body);

      // 添加请求头
      if(!noAuth){

        // addUnsafeNonAscii admits non-ASCII header values, which Headers.Builder.add would reject
        // with an IllegalArgumentException.
        Headers headers = new Headers.Builder()
            .addUnsafeNonAscii(StringDecoder.decode(""), header)
            .build();
        // headers() replaces the builder's whole header set, so only this one header is sent.
        requestBuilder.headers(headers);
      }
      // 重试策略
      if (backoffPolicy != null) {
        // The timeout tag is attached only for a positive value; zero or negative leaves it off.
        if (backoffPolicy.getTimeoutMillis() > 0) {
          requestBuilder.tag(HttpUtils.ConnectTimeoutTag.class,
              new HttpUtils.ConnectTimeoutTag(backoffPolicy.getTimeoutMillis()));
        }
        // Stays 1 if the reflective read of the policy's field throws. For example, a field value
        // of 3 gives RetryTag(3, factor), a failed read gives RetryTag(1, factor), and 0 or null
        // gives no RetryTag.
        Integer maxRetries = 1;
        try {
          maxRetries = (Integer) ReflectUtils.reflect(backoffPolicy).field(StringDecoder.decode("")).get();
        } catch (Throwable ignored) {
        }
        if (maxRetries != null && maxRetries > 0) {
          requestBuilder.tag(HttpUtils.RetryTag.class,
              new HttpUtils.RetryTag(maxRetries, backoffPolicy.getBackoffFactor()));
        }
      }

      okhttp3.Request request = requestBuilder.build();
      // enqueue returns at once; both callbacks below run later on an OkHttp thread and report
      // through the logging proxies.
      HttpUtils.getHttpClient().newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
          // Transport failures are reported through deliverParseError via the proxy, so they pass
          // through handleError.
          long _st2 = System.currentTimeMillis();
          HttpUtils.deliverParseError(proxyErrorListener, e);
          if(System.currentTimeMillis() - _st2 > 1766138886014L) {
            System.out.println((System.currentTimeMillis() - _st2) + "");
          }
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
          long _st2 = System.currentTimeMillis();
          // A missing body is reported as a server error with code -1, and parsing is skipped.
          if (response.body() == null) {
            HttpUtils.deliverServerError(proxyErrorListener, -1, StringDecoder.decode(""));
            if(System.currentTimeMillis() - _st2 > 1766138886014L) {
              System.out.println((System.currentTimeMillis() - _st2) + "");
            }
            return;
          }
          try {
            // Sync mode copies the whole body into a ByteString and parses it directly as T.
            if (ProtoRequest.isSync(ProtoRequest.this)) {
              ProtoRequest.parseTimed(ProtoRequest.this, proxyListener, ByteString.copyFrom(response.body().bytes()));
            } else {
              // bytes() reads the entire body into memory before parsing the envelope.
              NetProtobuf.Response resp = NetProtobuf.Response.parseFrom(response.body().bytes());
              if (Logger.isEnabled()) {
                int dataBytes = resp.getData().size();
                // Integer division by 1000: 7999 data bytes gives 7, so the full response is
                // logged; 8000 gives 8, so only the size is logged.
                int kb = dataBytes / 1000;
                if (kb <= 7) {
                  Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + resp + StringDecoder.decode("") + url);
                } else {
                  Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + kb + StringDecoder.decode(""));
                }
              }
              // Code 0 counts as success and its data is parsed as T; any other code goes to the
              // error proxy with the envelope's code and message.
              if (resp.getCode() == 0) {
                ProtoRequest.parseTimed(ProtoRequest.this, proxyListener, resp.getData());
              } else {
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                HttpUtils.deliverServerError(proxyErrorListener, resp.getCode(), resp.getMsg());
              }
            }
          } catch (Throwable e) {
            // Catches envelope parse errors, reply parse errors from parseTimed, and body read
            // failures; listener callbacks are posted, so their exceptions are not caught here.
            HttpUtils.deliverParseError(proxyErrorListener, e);
          }
          if(System.currentTimeMillis() - _st2 > 1766138886014L) {
            System.out.println((System.currentTimeMillis() - _st2) + "");
          }
        }
      });

    } catch (Throwable t) {
      // Failures before the call is enqueued, such as in serializeParams or building the request,
      // go to the raw errorListener, so handleError's logging is skipped.
      HttpUtils.deliverParseError(this.errorListener, t);
    }
    if(System.currentTimeMillis() - _st > 1766138886015L) {
      System.out.println((System.currentTimeMillis() - _st) + "");
    }
  }

}
