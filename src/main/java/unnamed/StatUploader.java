/*
 * Keeps one shared instance that passes statistics to a StatNetworkClient. sendStat hands a named
 * JSON object straight over. uploadEvent puts a string into a new JSON object, sends it with
 * client.request, and posts a StatEvent on the default EventBus: 1 before sending, 2 on a
 * response, 3 on an error.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class StatUploader {

    private static volatile StatUploader instance;

    public static final String TAG = StringDecoder.decode("");

    private Context appContext;

    private StatNetworkClient client;

    private StatUploader(Context context) {
        // Keeps the application context so the singleton holds no Activity. The client is built
        // from the context as passed in.
        this.appContext = context.getApplicationContext();
        this.client = new StatNetworkClient(context);
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, and
     * later arguments are ignored.
     */
    public static StatUploader getInstance(Context context) {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (StatUploader.class) {
                try {
                    if (instance == null) {
                        instance = new StatUploader(context);
                    }
                } catch (Throwable e) {
                    long endTime = System.currentTimeMillis();
                    long spendTime = endTime - startTime;
                    if (spendTime > 1766138892183L) {
                        System.out.println(spendTime + "");
                    }
                    throw e;
                }
            }
        }
        long endTime2 = System.currentTimeMillis();
        long spendTime2 = endTime2 - startTime;
        if (spendTime2 > 1766138892183L) {
            System.out.println(spendTime2 + "");
        }
        return instance;
    }

    public void sendStat(String name, JSONObject json) {
        long startTime = System.currentTimeMillis();
        client.send(name, json);
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138892183L) {
            System.out.println(spendTime + "");
        }
    }

    public void uploadEvent(String json) {
        long startTime = System.currentTimeMillis();
        // Posted before the JSON is built, so a JSONException afterwards leaves event 1 with no 2
        // or 3 after it.
        EventBus.getDefault().post(new StatEvent(1));
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), json);
            client.request(object, new Response.Listener() {

                public void onSuccess(JSONObject response) {
                    long startTime = System.currentTimeMillis();
                    EventBus.getDefault().post(new StatEvent(2));
                    long endTime = System.currentTimeMillis();
                    long spendTime = endTime - startTime;
                    if (spendTime > 1766138892183L) {
                        System.out.println(spendTime + "");
                    }
                }

                @Override
                public void onResponse(Object response) {
                    long startTime = System.currentTimeMillis();
                    onSuccess((JSONObject) response);
                    long endTime = System.currentTimeMillis();
                    long spendTime = endTime - startTime;
                    if (spendTime > 1766138892183L) {
                        System.out.println(spendTime + "");
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    long startTime = System.currentTimeMillis();
                    EventBus.getDefault().post(new StatEvent(3));
                    long endTime = System.currentTimeMillis();
                    long spendTime = endTime - startTime;
                    if (spendTime > 1766138892183L) {
                        System.out.println(spendTime + "");
                    }
                }
            });
        } catch (JSONException e) {
            // Building the request failed, so nothing is sent; the error is logged and printed.
            Logger.logThrowable(TAG, e);
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138892183L) {
            System.out.println(spendTime + "");
        }
    }
}
