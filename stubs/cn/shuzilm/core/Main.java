// Stand-in for the shuzilm device-ID SDK (cn.shuzilm.core), which no registry serves: sends nothing.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the key and settings it is given. The ids come from the SDK's server, which the stand-in never
 * asks, so every query answers an empty id (on the main looper), which the app treats as a failure.
 */
public class Main {
    private static String key;
    private static final Map<String, String> config = new HashMap<>();

    public static void init(Context context, String apiKey) {
        key = apiKey;
    }

    public static void setConfig(String name, String value) {
        synchronized (config) {
            config.put(name, value);
        }
    }

    public static void getQueryID(Context context, String channel, String message, int flag, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(""));
    }

    public static void getDeviceLabel(int flag, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(""));
    }
}
