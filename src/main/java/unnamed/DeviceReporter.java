package unnamed;

import android.content.Context;

import com.android.volley.Response;

/** Reports the device to the server and receives its user answer (JSON). */
public class DeviceReporter {
    private final Context context;

    public DeviceReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    /** {@code full}: the daily sync (true) or the first registration (false). */
    public void reportAll(boolean full, Response.Listener listener, Response.ErrorListener errorListener) {
        org.json.JSONObject body = StatusClient.deviceBody(context);
        StatusClient.put(body, "full", full);
        StatusClient.post("reportDevice", body, listener, errorListener);
    }
}
