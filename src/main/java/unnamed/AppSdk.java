package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalritro.pipi.wallpaper.web.WebViewActivity;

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

    /** The ad SDK layer's settings given at start; until then, settings with no app id and no key. */
    public static AdConfig4 getConfig() {
        return config;
    }

    public static void init(Application application, AdConfig4 adConfig) {
        config = adConfig;
    }

    /** Whether the ad layer writes its detailed log (debug builds and debug settings). */
    public static boolean isConfigEnabled() {
        return isDebug() || config.isDebug();
    }

    private static AdConfig4 config = new AdConfig4(null, null, false);

    public static String getDeviceId(Context context) {
        return AppContextHolder.deviceId();
    }

    /**
     * The privacy consent: once accepted it is remembered and not asked again. Accepting calls
     * {@code onSuccess}, refusing calls {@code onError(2)}.
     */
    public static void showPermissionDialog(Activity activity, NavigationCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences(AppSdk.class.getName(), Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_CONSENT, false)) {
            callback.onSuccess();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(StringDecoder.decode(""))
                .setCancelable(false)
                .setNegativeButton(StringDecoder.decode(""), (dialog, which) -> callback.onError(2))
                .setPositiveButton(StringDecoder.decode(""), (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_CONSENT, true).apply();
                    callback.onSuccess();
                })
                .show();
    }

    /**
     * After the privacy consent: reports whether it was given ({@code onDone} when it was, so nothing
     * more has to be asked; {@code onResult(false)} when it was not).
     */
    public static void eventPosted(Activity activity, PermissionCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences(AppSdk.class.getName(), Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_CONSENT, false)) {
            callback.onDone();
        } else {
            callback.onResult(false);
        }
    }

    /** {@code value} URL-encoded (empty for none), as ids go into the analytics identity. */
    public static String encodeString(String value) {
        return value == null ? "" : android.net.Uri.encode(value);
    }

    /** Opens the app's web page with the page settings {@code config} (a JSON object) as its extra. */
    public static void openWebView(Context context, String config) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(StringDecoder.decode(""), config);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static final String KEY_CONSENT = "consent";

    /** Told when the ad SDK layer has finished starting. */
    public interface Callback2 {
        void onComplete();
    }

    /** The ad SDK layer's app id from its settings. */
    public static String getSdkValue() {
        return config.getAppSid();
    }
}
