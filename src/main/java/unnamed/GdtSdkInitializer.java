/*
 * Starts the GDT ad SDK and reports the outcome to callers. performInit uses the started flag so
 * that only one caller at a time configures the SDK's privacy and collection settings and calls
 * initWithoutStart and then start. Callers that arrive meanwhile either get success at once when
 * isInitialized holds or wait in pendingCallbacks. The start listener runs its result inline on
 * the main thread or posts it through TaskExecutor, and notifyStartResult then clears started and
 * answers the direct callback and every pending one. onActivityResume also asks for missing
 * runtime permissions on API 23 and up.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Initializes the GDT ad SDK and forwards the start result to the waiting callbacks.
 */
public class GdtSdkInitializer extends AdContext {

    /**
     * Set by the caller that begins a start attempt and cleared in notifyStartResult after success
     * or failure, so a later performInit can begin a new attempt.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Callbacks from callers that arrived while an attempt was running, guarded by the set's own
     * monitor. Because it is a set, a callback object added twice is notified once.
     */
    private final Set<AdInitCallback> pendingCallbacks = new HashSet<>();
    /**
     * Taken from adConfig, otherwise from the first configured source id; if both are empty, the
     * attempt is abandoned.
     */
    private String appId;

    @Override
    public String getChannel() {
        return StringDecoder.decode("");
    }

    @Override
    public int getPriority() {
        return 30931;
    }

    @Override
    public String getKey() {
        return StringDecoder.decode("");
    }

    @Override
    public boolean isTypeSupported(int i) {
        return i == 6;
    }

    @Override
    public boolean isPersonalizedAdsAllowed(int i) {
        return i == 6 || i == 12;
    }

    @Override
    public void refreshAdConfig(boolean z) {
        // Passes the consent flag straight to the SDK's global setting, then logs it with the
        // channel.
        GlobalSetting.setAgreePrivacyStrategy(z);
        Logger.logWarn(null, getChannel() + StringDecoder.decode("") + z);
    }

    @Override
    public void startAdSdk(Context context, AdConfig4 adConfig) {
        Logger.logDebug(null, StringDecoder.decode(""));
        performInit(context, adConfig, null);
    }

    @Override
    public void performInit(Context context, AdConfig4 adConfig, AdInitCallback adInitCallback) {
        // compareAndSet lets exactly one caller through while an attempt is in progress; every
        // other caller drops to the waiting branch at the end.
        if (this.started.compareAndSet(false, true)) {
            String appIdKey = StringDecoder.decode("");
            // The id comes from adConfig's getEventListener value and, if that is empty, from the
            // first entry of the source-id list for appIdKey; a null or empty list leaves it
            // empty.
            this.appId = adConfig.getEventListener();
            if (TextUtils.isEmpty(this.appId)) {
                List<String> list = AdConfigManager.getSourceIds(appIdKey);
                if (list != null && list.size() > 0) {
                    this.appId = list.get(0);
                }
            }
            // Without an id, the attempt ends through notifyStartResult with false, which also
            // resets started and flushes the pending callbacks.
            if (TextUtils.isEmpty(this.appId)) {
                StringDecoder.decode("");
                Logger.logError(null, StringDecoder.decode(""));
                notifyStartResult(false, StringDecoder.decode(""), adInitCallback);
                return;
            }
            // These switches reach the SDK before it is initialized; two more read-privacy entries
            // are set to false when AppSdk reports that privacy was not accepted.
            Map<String, Boolean> map = new HashMap<>();
            map.put(StringDecoder.decode(""), false);
            GlobalSetting.setConvOptimizeInfo(map);

            Map<String, Boolean> map2 = new HashMap<>();
            map2.put(StringDecoder.decode(""), false);
            map2.put(StringDecoder.decode(""), false);
            if (!AppSdk.isPrivacyAccepted()) {
                map2.put(StringDecoder.decode(""), false);
                map2.put(StringDecoder.decode(""), false);
            }
            if (AppSdk.isConfigEnabled()) {
                Logger.logInfo(null, StringDecoder.decode("") + map2.toString());
            }
            GlobalSetting.setAgreeReadPrivacyInfo(map2);
            // All global options are in place before initWithoutStart and start are called with
            // the resolved app id.
            GlobalSetting.setEnableCollectAppInstallStatus(false);
            MultiProcessFlag.setMultiProcess(true);
            GDTAdSdk.initWithoutStart(context, this.appId);
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    // isMain is true only when a main looper exists and is the current thread's
                    // looper; the result then runs inline, otherwise it is posted through
                    // TaskExecutor.
                    boolean isMain = (Looper.getMainLooper() == null || !Looper.getMainLooper().equals(Looper.myLooper())) ? false : true;
                    Logger.logInfo(null, String.valueOf(GdtSdkInitializer.this.getChannel()) + StringDecoder.decode("") + getAppId(GdtSdkInitializer.this) + StringDecoder.decode("") + isMain);
                    Runnable runnable = new Runnable() {
                        public final void run() {
                            dispatchSuccess(adInitCallback);
                        }
                    };
                    if (isMain) {
                        runnable.run();
                    } else {
                        TaskExecutor.post(runnable);
                    }
                }

                @Override
                public void onStartFailed(Exception exc) {
                    boolean isMain = (Looper.getMainLooper() == null || !Looper.getMainLooper().equals(Looper.myLooper())) ? false : true;
                    // The failure text passed to every waiting callback is built from the channel,
                    // the app id and isMain.
                    String message = String.valueOf(GdtSdkInitializer.this.getChannel()) + StringDecoder.decode("") + getAppId(GdtSdkInitializer.this) + StringDecoder.decode("") + isMain;
                    Logger.logError(null, message);
                    Runnable runnable = new Runnable() {
                        public final void run() {
                            dispatchFailed(message, adInitCallback);
                        }
                    };
                    if (isMain) {
                        runnable.run();
                    } else {
                        TaskExecutor.post(runnable);
                    }
                }
            });
            return;
        }
        // Callers that lost the race land here: they get an immediate true if isInitialized
        // already holds, otherwise they are queued for notifyStartResult. A null callback is
        // ignored.
        if (adInitCallback != null) {
            if (isInitialized()) {
                adInitCallback.onInitResult(true, null);
                Logger.logDebug(null, StringDecoder.decode(""));
                return;
            }
            synchronized (this.pendingCallbacks) {
                this.pendingCallbacks.add(adInitCallback);
            }
            Logger.logDebug(null, StringDecoder.decode(""));
        }
    }

    @Override
    public void onActivityResume(Activity activity) {
        super.onActivityResume(activity);
        // checkSelfPermission and requestPermissions exist only from API 23, so older devices skip
        // the request.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(activity);
        }
    }

    @TargetApi(23)
    private void requestPermissions(Activity activity) {
        ArrayList<String> arrayList = new ArrayList<>();
        // Each of the three permissions is added only when checkSelfPermission returns nonzero,
        // meaning not granted. The missing ones go out in one request with code 1024, and nothing
        // is requested if all are granted.
        if (activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            arrayList.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            arrayList.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            arrayList.add(StringDecoder.decode(""));
        }
        if (arrayList.size() > 0) {
            String[] strArr = new String[arrayList.size()];
            arrayList.toArray(strArr);
            activity.requestPermissions(strArr, 1024);
        }
    }

    /**
     * Static accessor through which the anonymous start listener reads appId for its log lines.
     */
    public static String getAppId(GdtSdkInitializer gdtSdkInitializer) {
        return gdtSdkInitializer.appId;
    }

    /**
     * Clears started before any callback runs, so a callback can begin a new attempt. The direct
     * callback is answered first, then each pending one under the set's lock, after which the set
     * is emptied.
     */
    private void notifyStartResult(final boolean z, final String str, final AdInitCallback adInitCallback) {
        if (AppSdk.isConfigEnabled()) {
            boolean isMain = (Looper.getMainLooper() == null || !Looper.getMainLooper().equals(Looper.myLooper())) ? false : true;
            Logger.logInfo(null, String.valueOf(getChannel()) + StringDecoder.decode("") + this.appId + StringDecoder.decode("") + isMain);
        }
        this.started.set(false);
        if (adInitCallback != null) {
            adInitCallback.onInitResult(z, str);
        }
        synchronized (this.pendingCallbacks) {
            if (this.pendingCallbacks.size() > 0) {
                for (AdInitCallback adInitCallback2 : this.pendingCallbacks) {
                    adInitCallback2.onInitResult(z, str);
                }
                this.pendingCallbacks.clear();
            }
        }
    }

    private void dispatchFailed(String str, AdInitCallback adInitCallback) {
        dispatchStartResult(this, false, str, adInitCallback);
    }

    /**
     * onInitSuccess is called before the result reaches any callback.
     */
    private void dispatchSuccess(AdInitCallback adInitCallback) {
        onInitSuccess();
        dispatchStartResult(this, true, null, adInitCallback);
    }

    /**
     * Logs the app id with the channel and returns it; the value is null until performInit has
     * resolved it.
     */
    public String logAppId() {
        Logger.logInfo(null, String.valueOf(getChannel()) + StringDecoder.decode("") + this.appId);
        return this.appId;
    }

    /**
     * Static bridge that lets the listener's runnables reach the private notifyStartResult.
     */
    public static void dispatchStartResult(GdtSdkInitializer gdtSdkInitializer, boolean z, String str, AdInitCallback adInitCallback) {
        gdtSdkInitializer.notifyStartResult(z, str, adInitCallback);
    }
}
