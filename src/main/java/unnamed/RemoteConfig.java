/*
 * Posts a config key, added to StatusClient's device body, to fetchRemoteConfig; Volley's
 * listeners get the answer or the error unchanged.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

/** Asks the server for one remote setting of this device. */
public class RemoteConfig {
    private final Context context;

    public RemoteConfig(Context context) {
        // Keeps the application context so no Activity is held.
        this.context = context.getApplicationContext();
    }

    public void fetch(String configKey, Response.Listener listener, Response.ErrorListener errorListener) {
        org.json.JSONObject body = StatusClient.deviceBody(context);
        StatusClient.put(body, "key", configKey);
        StatusClient.post("fetchRemoteConfig", body, listener, errorListener);
    }
}
