/*
 * Sends a request with an empty JSON body to a URL from the base class's buildSecondaryUrl. It
 * uses a builder from RequestFactory on the application context instead of the base class's
 * requestBuilder. Any exception thrown while building or sending is logged and wrapped in a
 * VolleyError for the error listener, so the caller learns of the failure through that listener
 * either way. getCacheKey returns the version tag from DeviceInfoHelper as the cache key.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class ConfigUploadRequest extends BaseRequest2 {
    private static final String TAG =  StringDecoder.decode("");

    public ConfigUploadRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        long beginTime = System.currentTimeMillis();
        String path = StringDecoder.decode("");
        long duration = System.currentTimeMillis() - beginTime;
        if (duration > 1766138886228L) {
            System.out.println(duration + "");
        }
        return path;
    }

    public void postJson(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long beginTime = System.currentTimeMillis();
        String url = buildSecondaryUrl(StringDecoder.decode(""));
        try {
            // The body carries no fields; an empty object is sent.
            JSONObject json = new JSONObject();
            ApiRequest2 apiRequest = (ApiRequest2) RequestFactory.newBuilder(AppSdk.getAppContext())
                    .url(url)
                    .json(json)
                    .success(responseListener)
                    .fail(errorListener)
                    .requestType(1)
                    .retryPolicy(new BackoffRetryPolicy(30000, 1, 1.0F))
                    .build();
            apiRequest.send();
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
            e.printStackTrace();
            // The error listener is optional here; with a null listener the failure is only logged
            // and printed.
            if (errorListener != null) {
                errorListener.onError(new VolleyError(e));
            }
        }
        long duration = System.currentTimeMillis() - beginTime;
        if (duration > 1766138886228L) {
            System.out.println(duration + "");
        }

    }
    @Override
    public String getCacheKey() {
        long beginTime = System.currentTimeMillis();
        String key = DeviceInfoHelper.getVersionTag();
        long duration = System.currentTimeMillis() - beginTime;
        if (duration > 1766138886228L) {
            System.out.println(duration + "");
        }
        return key;
    }

}
