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
        initialized = true;
        if (ServiceLocator.get(AccountService.class) == null) {
            ServiceLocator.register(AccountService.class, new UserInfoRepository(application));
        }
        if (ServiceLocator.get(SdkParams.class) == null) {
            ServiceLocator.register(SdkParams.class, new HostSdkParams(application));
        }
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

    private static boolean trackingAllowed;

    /** Whether device ids may be read (see {@link #initApp}). */
    public static boolean isTrackingAllowed() {
        return trackingAllowed;
    }

    /** Starts the SDK layer for {@code application}; {@code tracking} says whether device ids may be read. */
    public static void initApp(Application application, boolean tracking) {
        trackingAllowed = tracking;
    }

    /** {@link #init} with the settings, for a launch that goes on to the platform request. */
    public static void initAndLaunch(Application application, AdConfig4 adConfig) {
        init(application, adConfig);
    }

    /** The platform's answer: the request's code (200 when answered), the session's state, its token and extra data. */
    public static final class PlatformResult {
        public final int code;
        public final boolean success;
        public final String token;
        public final String extra;

        PlatformResult(int code, boolean success, String token, String extra) {
            this.code = code;
            this.success = success;
            this.token = token;
            this.extra = extra;
        }
    }

    public interface PlatformCallback {
        void onResult(PlatformResult result);
    }

    /** Sends the platform request of kind {@code type} to the server and hands its answer to {@code callback}. */
    public static void dispatchEvent(int type, PlatformCallback callback) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put(StringDecoder.decode(""), type);
        } catch (org.json.JSONException ignored) {
        }
        new ApiClient().post(params, StringDecoder.decode(""), new NetworkCallbacks.JsonCallback() {
            @Override
            public void onSuccess(org.json.JSONObject data) {
                org.json.JSONObject body = data == null ? new org.json.JSONObject() : data;
                callback.onResult(new PlatformResult(200, body.optBoolean(StringDecoder.decode("")),
                        body.optString(StringDecoder.decode("")), body.optString(StringDecoder.decode(""))));
            }

            @Override
            public void onFailure(org.json.JSONObject data) {
                callback.onResult(new PlatformResult(-1, false, "", ""));
            }
        });
    }
    /** The in-app purchase service registered with {@link ServiceLocator}; the SDK's {@link PurchaseManager} on first use. */
    public static com.talratra.guang.base.services.function.FunctionInnerBuy getInnerBuyFunction() {
        if (ServiceLocator.get(com.talratra.guang.base.services.function.FunctionInnerBuy.class) == null) {
            ServiceLocator.register(com.talratra.guang.base.services.function.FunctionInnerBuy.class, new PurchaseManager(getApplication()));
        }
        return ServiceLocator.get(com.talratra.guang.base.services.function.FunctionInnerBuy.class);
    }

    /**
     * Signs in through the registered {@link PayAuthService} (Alipay authorisation). On success the
     * account's user info and a profile with count 0 are reported; on failure (or with no service
     * registered) a profile whose count is 1 and whose note is the failure message.
     */
    public static void loadAdConfig(Context context, final LoginCallback callback) {
        PayAuthService auth = ServiceLocator.get(PayAuthService.class);
        if (auth == null || !(context instanceof Activity)) {
            callback.onProfile(failedProfile(null));
            return;
        }
        auth.login((Activity) context, false, new PayCallback3() {
            @Override
            public void onSuccess(PayResult result) {
                AccountService account = ServiceLocator.get(AccountService.class);
                callback.onUserInfo(account != null ? account.getUserInfo() : null);
                Profile profile = new Profile();
                profile.setCount(0);
                callback.onProfile(profile);
            }

            @Override
            public void onFailure(String message) {
                callback.onProfile(failedProfile(message));
            }
        });
    }

    private static Profile failedProfile(String message) {
        Profile profile = new Profile();
        profile.setCount(1);
        profile.setNote(message);
        return profile;
    }

    /** Told when the ad SDK layer has finished starting. */
    public interface Callback2 {
        void onComplete();
    }

    /** The ad SDK layer's app id from its settings. */
    public static String getSdkValue() {
        return config.getAppSid();
    }

    /** Whether the privacy consent was given (see {@link #showPermissionDialog}). */
    public static boolean isPrivacyAccepted() {
        return getAppContext().getSharedPreferences(AppSdk.class.getName(), Context.MODE_PRIVATE).getBoolean(KEY_CONSENT, false);
    }

    public static String getAppKey() {
        return AppContextHolder.getAppKey();
    }

    private static boolean initialized;

    /** Whether {@link #init} has given the ad layer its settings. */
    public static boolean isSdkInitialized() {
        return initialized;
    }

    /** The device's ids the ad layer reports: its oaid (from DeviceIdManager) and its user id (from DeviceIdManager2). */
    public static final class ExtraParams {
        private volatile String oaid;
        private volatile String versionInfo;

        public String getOaid() {
            return oaid;
        }

        public String getVersionInfo() {
            return versionInfo;
        }
    }

    private static final ExtraParams extraParams = new ExtraParams();

    public static ExtraParams getExtraParams() {
        return extraParams;
    }

    /** Keeps the device's user id. */
    public static void setExtraParams(String userId) {
        extraParams.versionInfo = userId;
    }

    /** Keeps the device's oaid. */
    public static void setAndPostEvent(String oaid) {
        extraParams.oaid = oaid;
    }
}
