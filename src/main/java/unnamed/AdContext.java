package unnamed;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * One ad network's module: starts the network's SDK with the app's settings, says which ad kinds it
 * serves, and keeps the screen now in front for the network's loaders.
 */
public abstract class AdContext implements AdSource {

    /** Told once the network's SDK has started, or failed to. */
    public interface AdInitCallback {
        void onInitResult(boolean success, String error);
    }

    /** The missing permissions are asked for on the first screen that comes to the front. */
    protected boolean pendingPermissionCheck = true;

    private volatile boolean initialized;
    private volatile boolean busy;
    private boolean debugMode;
    private WeakReference<Activity> activity;

    /** The network's name. */
    public abstract String getChannel();

    /** Whether the network serves ads of this kind; a network that serves only some says so. */
    public boolean isTypeSupported(int adType) {
        return true;
    }

    /** Whether ads of this kind may be personalised; none are unless the network says so. */
    public boolean isPersonalizedAdsAllowed(int adType) {
        return false;
    }

    /** Starts the SDK and tells {@code callback} (may be null) how it went. */
    public abstract void performInit(Context context, AdConfig4 config, AdInitCallback callback);

    /** Starts the SDK with no one waiting for the result. */
    public void startAdSdk(Context context, AdConfig4 config) {
        performInit(context, config, null);
    }

    /** The user's choice on personalised ads, passed to the SDK. */
    public void refreshAdConfig(boolean allowConfig) {
    }

    public boolean isSdkEnabled() {
        return true;
    }

    public String getKey() {
        return getChannel();
    }

    @Override
    public String getSourceId() {
        return getKey();
    }

    /** The network this module is, for the loader factories that check it. */
    public String getAppPackage() {
        return getKey();
    }

    public int getPriority() {
        return 0;
    }

    public void init(Context context, AdConfig4 config) {
        busy = true;
        startAdSdk(context, config);
    }

    public void loadAd(Context context, AdConfig4 config, AdInitCallback callback) {
        busy = true;
        performInit(context, config, (success, error) -> {
            busy = false;
            if (callback != null) {
                callback.onInitResult(success, error);
            }
        });
    }

    protected void onInitSuccess() {
        initialized = true;
        busy = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isBusy() {
        return busy && !initialized;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void onActivityResume(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity != null ? activity.get() : null;
    }
}
