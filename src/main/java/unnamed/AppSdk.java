package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Entry of the app's SDK layer: the application and its context, the debug flag, the channel and
 * the device id, for code that has no context of its own.
 */
public final class AppSdk {

    private AppSdk() {
    }

    public static Application getApplication() {
        return AppContextHolder.application();
    }

    public static Context getAppContext() {
        return AppContextHolder.getContext();
    }

    public static boolean isDebug() {
        return AppContextHolder.isDebug();
    }

    public static String getChannel() {
        return AppContextHolder.getChannel();
    }

    public static String getDeviceId(Context context) {
        return AppContextHolder.deviceId();
    }
}
