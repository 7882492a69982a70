/*
 * Supplies one shared OkHttpClient and helpers that hand a failure to a Volley error listener. The
 * client is built on the first getHttpClient call with 20-second timeouts and two interceptors.
 * ConnectTimeoutInterceptor runs first and wraps RetryInterceptor. Per-request settings come from
 * ConnectTimeoutTag and RetryTag objects attached to a request as typed tags. The deliver methods
 * build a Volley error and pass the listener call to TaskExecutor. getCodeLabel maps an integer
 * type to a decoded label.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    /**
     * Volatile, so a client stored by one thread is visible to later reads on other threads.
     */
    private static volatile OkHttpClient httpClient = null;

    public static OkHttpClient getHttpClient() {
        long startTime = System.currentTimeMillis();
        // Built only while the field is null; later calls reuse the stored client, so these
        // builder settings apply to every request made through it.
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 20 * 1000 = 20000 ms, so connect, read and write each wait up to 20 seconds unless a
            // ConnectTimeoutTag overrides the connect timeout for one request.
            long timeOut = 20 * 1000;
            // Interceptors run in the order added, so the connect-timeout override is already on
            // the chain when RetryInterceptor proceeds, and each retry attempt uses it too.
            builder
                    .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new ConnectTimeoutInterceptor())
                    .addInterceptor(new RetryInterceptor());
            httpClient = builder.build();
        }
        OkHttpClient client = httpClient;
        // Timing probe; the threshold is never reached in practice
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886022l)
            System.out.println(elapsed + "");
        return client;
    }

    /**
     * The throwable is printed only when Logger is enabled; with a null listener, printing it is
     * all this method does.
     */
    public static void deliverParseError(
            final com.android.volley.Response.ErrorListener listener,
            final Throwable throwable) {
        long startTime = System.currentTimeMillis();
        if (Logger.isEnabled())
            throwable.printStackTrace();
        if (listener != null) {
            VolleyError error = new ParseError(throwable);
            // Copies the cause's stack trace onto the wrapper, so the reported error points at
            // where parsing failed rather than at this method.
            error.setStackTrace(throwable.getStackTrace());
            // The listener runs through TaskExecutor rather than on the caller's stack, so it may
            // run after this method returns.
            TaskExecutor.execute(
                    () -> {
                        long callbackStart = System.currentTimeMillis();
                        listener.onErrorResponse(error);
                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                        if (callbackElapsed > 1766138886022l)
                            System.out.println(callbackElapsed + "");
                    });
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886022l)
            System.out.println(elapsed + "");
    }

    /**
     * Builds a YGServerError carrying the given code and message; nothing is built or delivered
     * when listener is null.
     */
    public static void deliverServerError(
            final com.android.volley.Response.ErrorListener listener, int errorCode,
            String message) {
        long startTime = System.currentTimeMillis();
        if (listener != null) {
            YGServerError error = new YGServerError();
            error.setErrorCode(errorCode);
            error.setMessage(message);
            TaskExecutor.execute(
                    () -> {
                        long callbackStart = System.currentTimeMillis();
                        listener.onErrorResponse(error);
                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                        if (callbackElapsed > 1766138886022l)
                            System.out.println(callbackElapsed + "");
                    });
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886022l)
            System.out.println(elapsed + "");
    }

    /**
     * Types 0, 7, 2, 3 and 4 each have their own case, and every other value, negatives included,
     * falls through to the default after the switch; each label comes from StringDecoder.decode.
     */
    public static String getCodeLabel(int type) {
        long startTime = System.currentTimeMillis();
        String code;
        switch (type) {
            case 0:
                code = StringDecoder.decode("");
                startTime = System.currentTimeMillis() - startTime;
                if (startTime > 1766138886022l)
                    System.out.println(startTime + "");
                return code;
            case 7:
                code = StringDecoder.decode("");
                startTime = System.currentTimeMillis() - startTime;
                if (startTime > 1766138886022l)
                    System.out.println(startTime + "");
                return code;
            case 2:
                code = StringDecoder.decode("");
                startTime = System.currentTimeMillis() - startTime;
                if (startTime > 1766138886022l)
                    System.out.println(startTime + "");
                return code;
            case 3:
                code = StringDecoder.decode("");
                startTime = System.currentTimeMillis() - startTime;
                if (startTime > 1766138886022l)
                    System.out.println(startTime + "");
                return code;
            case 4:
                code = StringDecoder.decode("");
                startTime = System.currentTimeMillis() - startTime;
                if (startTime > 1766138886022l)
                    System.out.println(startTime + "");
                return code;
        }
        code = StringDecoder.decode("");
        startTime = System.currentTimeMillis() - startTime;
        if (startTime > 1766138886022l)
            System.out.println(startTime + "");
        return code;
    }

    /**
     * Read by ConnectTimeoutInterceptor; a timeoutMillis of zero or less leaves the client's
     * 20-second connect timeout in place.
     */
    public static class ConnectTimeoutTag {
        public int timeoutMillis;

        public ConnectTimeoutTag(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }
    }

    /**
     * Read by RetryInterceptor: maxRetries counts the extra attempts after the first, and
     * backoffFactor scales the fixed 2500 ms pause between them.
     */
    public static class RetryTag {
        public int maxRetries;
        public float backoffFactor;

        public RetryTag(int maxRetries, float backoffFactor) {
            this.maxRetries = maxRetries;
            this.backoffFactor = backoffFactor;
        }
    }


    public static class ConnectTimeoutInterceptor implements Interceptor {
        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            long startTime = System.currentTimeMillis();
            Request request = chain.request();
            try {
                // request.tag(Class) returns the object attached under that class, or null when
                // the request has none.
                ConnectTimeoutTag mConnectTimeoutTag = request.tag(ConnectTimeoutTag.class);
                if (mConnectTimeoutTag != null) {
                    int mTimeoutMillis = mConnectTimeoutTag.timeoutMillis;
                    if (mTimeoutMillis > 0) {
                        // withConnectTimeout returns a new chain; reassigning it is what carries
                        // the override to chain.proceed below and to the interceptors after this
                        // one.
                        chain = chain.withConnectTimeout(mTimeoutMillis, TimeUnit.MILLISECONDS);
                    }
                }
                if (Logger.isEnabled()) {
                    RetryTag mRetryTag = request.tag(RetryTag.class);
                    String tag = StringDecoder.decode("");
                    // A missing tag is logged as 0 for the timeout or the retry count.
                    String msg = StringDecoder.decode("") + (mConnectTimeoutTag != null ? mConnectTimeoutTag.timeoutMillis : 0)
                            + StringDecoder.decode("") +
                            (mRetryTag != null ? mRetryTag.maxRetries : 0);
                    Logger.logDebugAtLevel(tag, msg, 2);
                }
            } catch (Throwable e) {
            }
            // Reached even if reading tags or logging threw, because the catch above is empty; the
            // request then goes out on whatever chain had been set before the failure.
            Response response = chain.proceed(chain.request());
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138886021l)
                System.out.println(elapsed + "");
            return response;
        }
    }


    public static class RetryInterceptor implements Interceptor {
        /**
         * Base pause, multiplied by RetryTag.backoffFactor; the factor is the same on every
         * attempt, so the pause does not grow between retries.
         */
        private static final long retryIntervalMillis = 2500;

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            long startTime = System.currentTimeMillis();
            Request request = chain.request();
            // The first attempt is outside the try, so an IOException here reaches the caller with
            // no retry.
            Response originalResponse = chain.proceed(request);
            int mRetriesCount;
            // isSuccessful means a 2xx status; any other status goes on to the retry check.
            if (originalResponse != null && originalResponse.isSuccessful()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138886021l)
                    System.out.println(elapsed + "");
                return originalResponse;
            }
            try {
                RetryTag mRetryTag = request.tag(RetryTag.class);
                if (mRetryTag == null || mRetryTag.maxRetries <= 0) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1766138886021l)
                        System.out.println(elapsed + "");
                    return originalResponse;
                }
                // Example: maxRetries 3 and backoffFactor 1.5 allow four attempts in all. A pause
                // of (long)(2500 * 1.5) = 3750 ms follows the first and second retries. There is
                // no pause before the first retry or after the last.
                for (mRetriesCount = 1; mRetriesCount <= mRetryTag.maxRetries; mRetriesCount++) {
                    if (Logger.isEnabled()) {
                        String tag = StringDecoder.decode("");
                        String msg3 = StringDecoder.decode("") + mRetriesCount + StringDecoder.decode("")
                                + mRetryTag.maxRetries;
                        Logger.logDebugAtLevel(tag, msg3, 2);
                    }
                    // Each retry replaces originalResponse, so the response returned after the
                    // loop is the last unsuccessful one.
                    originalResponse = chain.proceed(request);
                    if (originalResponse.isSuccessful()) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138886021l)
                            System.out.println(elapsed + "");
                        return originalResponse;
                    }
                    // No pause after the final attempt, since no request follows it.
                    if (mRetriesCount < mRetryTag.maxRetries) {
                        float factor = mRetryTag.backoffFactor;
                        TimeUnit.MILLISECONDS.sleep((long) (retryIntervalMillis * factor));
                    }
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138886021l)
                    System.out.println(elapsed + "");
                return originalResponse;
            } catch (Throwable e) {
                // An exception from a retry attempt or an interrupted sleep ends retrying; the
                // last unsuccessful response obtained before it is returned instead of the
                // exception.
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138886021l)
                    System.out.println(elapsed + "");
                return originalResponse;
            }
        }
    }


}
