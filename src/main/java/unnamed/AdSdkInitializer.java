/*
 * Initializes the TTAdSdk ad library and reports the outcome to each caller that asked for it.
 * performInit uses a compare-and-set flag so only one caller at a time builds the config and
 * starts the SDK. Callers arriving meanwhile are queued in pendingCallbacks, or answered at once
 * if isInitialized() already holds. The start callback routes success or failure through
 * dispatchInitResult to notifyPendingCallbacks, which clears the flag, notifies the starting
 * caller, then drains the queue. A nested controller limits which device data the SDK may use,
 * refreshAdConfig pushes a JSON flag update, and onActivityResume requests missing runtime
 * permissions.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告初始化
 */
public class AdSdkInitializer extends AdContext {

    /**
     * 待初始化完成后回调的监听集合
     */
    private final Set<AdInitCallback> pendingCallbacks = new HashSet<>();

    /**
     * 标记初始化是否已启动（防止并发重复初始化）
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * 分发初始化结果并清理待回调监听
     */
    public static void dispatchInitResult(AdSdkInitializer adAdapter, boolean success, String message, AdInitCallback adInitCallback) {
        // Forwards unchanged to the private notifier, so both outcomes reset the flag and drain
        // the queue.
        adAdapter.notifyPendingCallbacks(success, message, adInitCallback);
    }

    /**
     * Builds a one-element JSON array holding one object with two key/value pairs, where the
     * second value is chosen by gdprEnabled. If a JSON call throws, the trace is printed and
     * whatever was built so far is returned, which may be "[]".
     */
    private String buildConfigJson(boolean gdprEnabled) {
        JSONArray configArray = new JSONArray();
        try {
            JSONObject gdprObj = new JSONObject();
            gdprObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
            gdprObj.put(StringDecoder.decode(""), StringDecoder.decode(gdprEnabled ? "" : ""));
            configArray.put(gdprObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configArray.toString();
    }

    @Override
    public boolean isTypeSupported(int adType) {
        // Accepts exactly types 2, 4, 6, 8 and 12; any other value, including 0 or a negative,
        // returns false.
        return adType == 2 || adType == 4 || adType == 6 ||
                adType == 8 || adType == 12;
    }

    @Override
    public void startAdSdk(Context context, AdConfig4 adAdapterConfig) {
        Logger.logDebug(null, StringDecoder.decode(""));
        // Passing a null callback means the result reaches only callbacks already queued.
        this.performInit(context, adAdapterConfig, null);
    }

    @Override
    public boolean isPersonalizedAdsAllowed(int adType) {
        // Only types 2 and 5 return true.
        return (adType == 2 || adType == 5);
    }

    @Override
    public void onActivityResume(Activity activity) {
        super.onActivityResume(activity);
        // 目前只做个简单检测，如果不存在，请求获取权限
        if (pendingPermissionCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions(activity);
        }
        // Cleared on every resume, even below M, so the check runs at most once each time the flag
        // is set.
        pendingPermissionCheck = false;
    }

    @Override
    public boolean isSdkEnabled() {
        return true;
    }

    @Override
    public String getChannel() {
        return StringDecoder.decode("");
    }

    @Override
    public void performInit(Context context, AdConfig4 adAdapterConfig, AdInitCallback adInitCallback) {
        // 利用 CAS 保证同一时刻只有一个初始化任务
        if (!initStarted.compareAndSet(false, true)) {
            // 初始化已启动，未完成时将回调加入待处理监听集合
            if (adInitCallback != null) {
                if (!isInitialized()) {
                    synchronized (pendingCallbacks) {
                        // Guarded by the same lock as the drain in notifyPendingCallbacks, so no
                        // callback is added while the set is being iterated or cleared.
                        pendingCallbacks.add(adInitCallback);
                    }
                    Logger.logDebug(null, StringDecoder.decode(""));
                } else {
                    adInitCallback.onInitResult(true, null);
                    Logger.logDebug(null, StringDecoder.decode(""));
                }
            }
            return;
        }

        Logger.logDebug(null, StringDecoder.decode(""));

        // 获取穿山甲初始化配置信息
        String slotsKey = StringDecoder.decode("");
        // The app id comes from the config's extra text; if that is empty it falls back to the
        // first source id under slotsKey, e.g. extra "" with list ["A","B"] gives "A".
        String appIdStr = adAdapterConfig.getExtraValueText();
        if (TextUtils.isEmpty(appIdStr)) {
            List<String> tt_slots = AdConfigManager.getSourceIds(slotsKey);
            if (tt_slots != null && tt_slots.size() > 0) {
                appIdStr = tt_slots.get(0);
            }
        }

        if (TextUtils.isEmpty(appIdStr)) {
            String error = StringDecoder.decode("");
            Logger.logError(null, StringDecoder.decode(""));
            // Reporting through the notifier also resets the flag, so a later call can try again.
            notifyPendingCallbacks(false, error, adInitCallback);
            return;
        }

        // 穿山甲相关初始化
        TTAdConfig.Builder ttConfigBuilder = new TTAdConfig.Builder()
                .appId(appIdStr)
                .appName(adAdapterConfig.getAppName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(adAdapterConfig.isDebug())
                .directDownloadNetworkType(4
                        , 3
                        , 5
                        , 2)
                .supportMultiProcess(true);
        AdCustomController libTTAdConfig = new AdCustomController(context);
        // The controller keeps only the application context, never the passed context itself.
        ttConfigBuilder.customController(libTTAdConfig);
        // The SDK is configured with init and then started; only the start callback reports the
        // outcome.
        TTAdSdk.init(context, ttConfigBuilder.build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int i, String s) {
                // Formats the error code i and message s into the decoded pattern with a fixed
                // Chinese locale.
                String error = String.format(Locale.CHINA,
                        StringDecoder.decode(""), i, s);
                Logger.logError(null, error);
                dispatchInitResult(AdSdkInitializer.this, false, error, adInitCallback);
            }

            @Override
            public void success() {
                // Runs before dispatch, so callbacks fire after the base-class success hook has
                // run.
                onInitSuccess();
                Logger.logDebug(null, StringDecoder.decode(""));
                dispatchInitResult(AdSdkInitializer.this, true, null, adInitCallback);
            }
        });
    }

    /**
     * 通知所有待处理的回调并清除监听集合
     */
    private void notifyPendingCallbacks(boolean initResult, String error, AdInitCallback mainCallback) {
        // 标记初始化流程结束
        initStarted.set(false);

        // 通知原始回调
        if (mainCallback != null) {
            // The starting caller hears first, then every queued callback gets the same result and
            // error.
            mainCallback.onInitResult(initResult, error);
        }

        // 通知所有待处理的监听
        synchronized (pendingCallbacks) {
            if (this.pendingCallbacks.size() > 0) {
                for (AdInitCallback pendingCallback : this.pendingCallbacks) {
                    pendingCallback.onInitResult(initResult, error);
                }
                // Clearing under the lock ensures each queued callback is notified once; note the
                // callbacks run while the lock is held.
                this.pendingCallbacks.clear();
            }
        }
    }

    @Override
    public void refreshAdConfig(boolean allowConfig) {
        // Sends only the rebuilt JSON data through updateAdConfig, then logs the channel with the
        // flag value.
        String data = buildConfigJson(allowConfig);
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(data).build());

        Logger.logWarn(null, getChannel() + StringDecoder.decode("") + allowConfig);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(Activity activity) {
        // Checks four permissions and requests only those not granted, using request code 1025;
        // nothing is requested when all are granted.
        List<String> mMissingPermissions = new ArrayList<>();
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            mMissingPermissions.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            mMissingPermissions.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            mMissingPermissions.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            mMissingPermissions.add(StringDecoder.decode(""));
        }
        if (mMissingPermissions.size() > 0) {
            String[] permissions = new String[mMissingPermissions.size()];
            mMissingPermissions.toArray(permissions);
            activity.requestPermissions(permissions, 1025);
        }
    }

    /**
     * Answers false to location, phone state, Android ID and alist, yet still supplies identifier
     * values through the getter methods below.
     */
    public static final class AdCustomController extends TTCustomController {
        private Context appContext;

        private AdCustomController(Context context) {
            appContext = context.getApplicationContext();
        }

        @Override
        public boolean isCanUseLocation() {
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            return false;
        }

        @Override
        public boolean alist() {
            return false;
        }

        @Override
        public String getAndroidId() {
            // Takes the device id from AppSdk's own app context rather than the stored one.
            return AppSdk.getDeviceId(AppSdk.getAppContext());
        }

        @Override
        public String getDevOaid() {
            return AppSdk.getExtraParams().getOaid();
        }

        @Override
        public String getDevImei() {
            return DeviceInfo2.getImei(appContext);
        }
    }

}
