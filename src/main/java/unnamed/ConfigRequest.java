/*
 * Issues a request to a URL built by the base class's buildUrl and hands the JSON result to the
 * caller's Volley listeners. getPath supplies the path the base class works with. The two send
 * methods differ only in the method value passed to the request builder, 0 or 1, so both reach the
 * same URL.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;

import org.json.JSONObject;

public class ConfigRequest extends BaseRequest2{
    private final String TAG = StringDecoder.decode("");

    public ConfigRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        long beginTime = System.currentTimeMillis();
        String path = StringDecoder.decode("");
        long duration = System.currentTimeMillis() - beginTime;
        if (duration > 1766138892174L) {
            System.out.println(duration + "");
        }
        return path;
    }

    /**
     * Builds and executes the request at once with method value 0. Success and error are forwarded
     * through bound method references, so both listeners must be non-null when this runs, or
     * creating the reference throws NullPointerException. Nothing here catches exceptions from
     * building or executing, so they reach the caller.
     */
    public void postJson(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long beginTime = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decode(""));
        ApiRequest2 apiRequest = (ApiRequest2) requestBuilder()
                .setUrl(url)
                .onSuccess(responseListener::onResponse)
                .onError(errorListener::onErrorResponse)
                .setMethod(0)
                .build();
        apiRequest.execute();
        long duration = System.currentTimeMillis() - beginTime;
        if (duration > 1766138892174L) {
            System.out.println(duration + "");
        }
    }


    /**
     * 以请求类型 1 发送同一请求
     * @param responseListener
     * @param errorListener
     */
    public void postJsonFallback(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long beginTime = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decode(""));
        ApiRequest2 apiRequest = (ApiRequest2) requestBuilder()
                .setUrl(url)
                .onSuccess(responseListener::onResponse)
                .onError(errorListener::onErrorResponse)
                .setMethod(1)
                .build();
        apiRequest.execute();
        long duration = System.currentTimeMillis() - beginTime;
        if (duration > 1766138892174L) {
            System.out.println(duration + "");
        }
    }



}
