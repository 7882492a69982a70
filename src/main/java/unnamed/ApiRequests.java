/*
 * Sends one JSON request to a server address chosen by build mode, and reports every local failure
 * as a YGServerError with a numeric code. sendRequest first checks connectivity and then the
 * payload, and either check ends early through the error listener. It then resolves the address
 * with getRequestUrl, signs it through DeviceInfoHelper, and builds a request whose success and
 * error callbacks forward to the caller's listeners. Either listener may be null, and then that
 * outcome is dropped. Each method times itself and prints the elapsed milliseconds only above a
 * fixed threshold.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;

import com.talratra.guang.base.net.YGServerError;

import org.json.JSONObject;

public class ApiRequests {


    /**
     * Debug builds take the address from getEnvValue and other builds from getVersionTag, and
     * nothing is cached, so each call asks DeviceInfoHelper again.
     */
    private static String getRequestUrl() {
        long start = System.currentTimeMillis();
        if (AppSdk.isDebug()) {
            String s = DeviceInfoHelper.getEnvValue();
            long t = System.currentTimeMillis() - start;
            if (t > 1766138892267L) {
                System.out.println(t + "");
            }
            return s;

        } else {

            String ss = DeviceInfoHelper.getVersionTag();
            long t = System.currentTimeMillis() - start;
            if (t > 1766138892267L) {
                System.out.println(t + "");
            }
            return ss;
        }
    }

    /**
     * Wraps a code and message in a new YGServerError so that local failures reach the same
     * ErrorListener as transport errors.
     */
    private static YGServerError buildServerError(int code, String message) {
        long start = System.currentTimeMillis();
        YGServerError serverError = new YGServerError();
        serverError.setErrorCode(code);
        serverError.setMessage(message);
        long t = System.currentTimeMillis() - start;
        if (t > 1766138892267L) {
            System.out.println(t + "");
        }
        return serverError;
    }

    public static void sendRequest(Context context, JSONObject data,
                                   Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        // Connectivity is checked before the payload, so a null payload with no network reports
        // 2000, not 2001.
        if (!NetworkUtils2.isNetworkConnected(context)) {
            if (errorListener != null) {
                errorListener.onErrorResponse(buildServerError(2000, StringDecoder.decode("")));
            }
            long t = System.currentTimeMillis() - start;
            if (t > 1766138892267L) {
                System.out.println(t + "");
            }
            return;
        }

        if (data == null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(buildServerError(2001, StringDecoder.decode("")));
            }
            long t = System.currentTimeMillis() - start;
            if (t > 1766138892267L) {
                System.out.println(t + "");
            }
            return;
        }

        // The address is resolved and signed only after both checks pass.
        String url = getRequestUrl();

        String loggerTag = StringDecoder.decode("");
        String loggerRequestTag = StringDecoder.decode("");
        String signatureUrl = DeviceInfoHelper.buildSignature(url, loggerTag, loggerRequestTag);

        // The cast assumes the factory builds an ApiRequest2, and any other type fails here with a
        // ClassCastException.
        ApiRequest2 apiRequest2 = (ApiRequest2) RequestFactory.create(context)
                .setUrl(signatureUrl)
                .setParams(data)
                .setMethod(1)
                .onSuccess(resp -> {
                    long s = System.currentTimeMillis();
                    // A null body on success becomes error 2101 instead of reaching the listener,
                    // so onResponse only ever receives a non-null JSONObject.
                    if (resp != null) {
                        if (listener != null) {
                            listener.onResponse(resp);
                        }
                    } else {
                        if (errorListener != null) {
                            errorListener.onErrorResponse(buildServerError(2101, StringDecoder.decode("")));
                        }
                    }
                    long t = System.currentTimeMillis() - s;
                    if (t > 1766138892267L) {
                        System.out.println(t + "");
                    }
                })
                .onError(err -> {
                    long s = System.currentTimeMillis();
                    if (errorListener != null) {
                        // Transport errors are passed to the caller unchanged, without a local
                        // code.
                        errorListener.onErrorResponse(err);
                    }
                    long t = System.currentTimeMillis() - s;
                    if (t > 1766138892267L) {
                        System.out.println(t + "");
                    }
                })
                .setRetryPolicy(new BackoffRetryPolicy(30000, 3, 1.0f))
                .build();

        apiRequest2.execute();
        long s = System.currentTimeMillis() - start;
        if (s > 1766138892267L) {
            System.out.println(s + "");
        }
    }


}
