package unnamed;

import android.content.Context;

/** Loads the device key from the server; the key (null when there is none or the request failed) goes to the callback. */
public class RemoteConfigManager {
    private static volatile RemoteConfigManager instance;

    public interface KeyCallback {
        void onKey(String key);
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    public void loadKey(Context context, KeyCallback callback) {
        StatusClient.post("loadKey", StatusClient.deviceBody(context),
                response -> callback.onKey(((org.json.JSONObject) response).optString("key", null)),
                error -> callback.onKey(null));
    }
}
