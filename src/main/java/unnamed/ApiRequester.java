/*
 * Builds signed request URLs and sends two kinds of requests through the app SDK. postRequest
 * builds a request from a URL alone, unwraps one nested object from its JSON reply and hands it to
 * the caller's listener. reportEvent posts a JSON event with one retry and only logs the outcome.
 * Both requests get their URL from buildUrl, which passes a version tag, getPath and a
 * caller-built parameter string to DeviceInfoHelper.buildSignature. One shared instance lives in
 * the nested InstanceHolder and is reached through getInstance.
 */
package unnamed;

import com.android.volley.Response;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequester extends BaseRequest2 {

    /**
     * Passes the SDK's application context from AppSdk up to BaseRequest2.
     */
    public ApiRequester() {
        super(AppSdk.getAppContext());
    }

    /**
     * Delegates to InstanceHolder, whose static field is created when that class is first
     * initialized; the JVM runs that initializer once, so every call returns the same object.
     */
    public static ApiRequester getInstance() {
        long startTime = System.currentTimeMillis();
        ApiRequester instance = InstanceHolder.getInstance();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892456L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }


    /**
     * Supplies the path segment that buildUrl passes to DeviceInfoHelper.buildSignature between
     * the version tag and the parameter string.
     */
    @Override
    public String getPath() {
        long startTime = System.currentTimeMillis();
        String path = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892456L) {
            System.out.println(elapsed + "");
        }
        return path;
    }




    /**
     * Each outcome reaches exactly one listener: a parsed nested object goes to listener, while a
     * missing object, unparseable JSON or a transport error goes to errorListener.
     */
    public void postRequest(String content, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();

        final String apiKey;

        // TextUtils.isEmpty is true for both null and "", so in either case the channel stands in
        // for the app key.
        if (TextUtils.isEmpty(AppSdk.getAppKey())) {
            apiKey = AppSdk.getChannel();
        } else {
            apiKey = AppSdk.getAppKey();
        }




        StringBuilder stringBuilder = new StringBuilder();

        // The parameter string is built from a decoded prefix, the configured app id, a decoded
        // separator and the key chosen above, in that order.
        stringBuilder.append(StringDecoder.decode(""))
                .append(AppSdk.getConfig().getAppId())
                .append(StringDecoder.decode(""))
                .append(apiKey);

        // Content is appended with its own decoded separator only when non-empty, so null or ""
        // adds nothing to the string.
        if (!TextUtils.isEmpty(content)) {
            stringBuilder.append(StringDecoder.decode("")).append(content);
        }




        final String httpUrl = buildUrl(stringBuilder.toString());

        NetRequest.newBuilder(AppSdk.getAppContext())
                .url(httpUrl).onSuccess(json -> {
                    long callbackStart = System.currentTimeMillis();
                    try {
                        JSONObject object = new JSONObject(json);
                        // optJSONObject returns null when the key is absent or its value is not an
                        // object, which is why the null check follows.
                        JSONObject data = object.optJSONObject(StringDecoder.decode(""));
                        if (null != data) {
                            listener.onResponse(data);
                        } else {
                            errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
                        }
                    } catch (JSONException e) {
                        // A malformed body is reported the same way as a missing data object, as a
                        // new VolleyError.
                        errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
                    }
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1766138892456L) {
                        System.out.println(callbackElapsed + "");
                    }
                }).onError(e -> {
                    long callbackStart = System.currentTimeMillis();
                    // Transport errors are forwarded unchanged rather than wrapped.
                    errorListener.onErrorResponse(e);
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1766138892456L) {
                        System.out.println(callbackElapsed + "");
                    }
                })
                .build()
                .execute();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892456L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Signs by passing the version tag, getPath() and the caller's string, in that order, to
     * DeviceInfoHelper.buildSignature.
     */
    @Override
    public String buildUrl(String asb) {
        long startTime = System.currentTimeMillis();
        String url = DeviceInfoHelper.buildSignature(DeviceInfoHelper.getVersionTag(), getPath(), asb);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892456L) {
            System.out.println(elapsed + "");
        }
        return url;
    }


    /**
     * Returns without any request when the config reports disabled. Otherwise the URL comes only
     * from decoded constants, not from the arguments, and the event fields travel in the JSON
     * body.
     */
    public void reportEvent(final String eventType, final String extra, final String adCid) {
        long startTime = System.currentTimeMillis();

        if (AppSdk.getConfig().isDisabled()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892456L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        final String httpUrl = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), eventType);
            // Extra is put only when non-empty; adCid is put unconditionally, and org.json's put
            // with a null value removes the key instead of storing null.
            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put(StringDecoder.decode(""), extra);
            }

            jsonObject.put(StringDecoder.decode(""), adCid);

            // Posts with one retry; both callbacks only log at level 2, so the caller gets no
            // result back.
            getHttpClient().url(httpUrl).post(jsonObject)
                    .onSuccess(result -> {
                    long callbackStart = System.currentTimeMillis();
                    Logger.logDebugAtLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1766138892456L) {
                        System.out.println(callbackElapsed + "");
                    }
                    })
                    .onError(e -> {
                    long callbackStart = System.currentTimeMillis();
                    Logger.logDebugAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage(), 2);
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1766138892456L) {
                        System.out.println(callbackElapsed + "");
                    }
                    })
                    .retry(1)
                    .build()
                    .execute();

        } catch (Exception e) {
            // Any exception from building the JSON or sending is printed and swallowed, so
            // reportEvent never throws to its caller.
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892456L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * 单例
     */
    public static class InstanceHolder {

        /**
         * Created during holder class initialization, which first happens when
         * InstanceHolder.getInstance is called.
         */
        private static final ApiRequester instance = new ApiRequester();

        private InstanceHolder() {
        }

        public static ApiRequester getInstance() {
            long startTime = System.currentTimeMillis();
            ApiRequester requester = instance;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892456L) {
                System.out.println(elapsed + "");
            }
            return requester;
        }
    }
}
