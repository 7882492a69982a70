/*
 * Drives ad loading and showing for one ad position. A caller picks a mode with one of the
 * flag-setting methods, which clear the state-flag mask, set that mode's bits and call
 * scheduleTimeout to start a load. scheduleTimeout routes the load to the preset high-ecpm item,
 * to the supplied AdConfig5 item or to a position-config fetch, and each route ends in
 * AdRequestCallback, which records stats and then either reuses a pooled or current loader or asks
 * AdLoaderHub for a chain of loader groups that becomes activeRequest. The AdExposureTask built in
 * loadAd(AdCallback2) passes load, show, failure and close events to the caller and, after
 * release(), returns unused loaded ads to the pools. The paths share the flag mask, activeRequest,
 * the per-request AdLoaderWrapper map and two atomics: isPreloading blocks overlapping reuse
 * loads, and loadingFlag, once release() sets it, makes most entry points return early.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Collections;
import android.os.Looper;
import android.widget.Toast;
import org.json.JSONObject;

public class AdLoadManager3 {
    private static final int CHUNK_SIZE = 1024;
    /**
     * Callback built by loadAd(Activity, int) when no position config is cached. AdRequestCallback
     * passes the config-fetch result to it through getAdCallback, so a later success goes on to
     * tryLoadAd and a failure reaches the listener as an AdError2.
     */
    private AdCallback adConfigHolder;
    private static final int FLAG_BIT_2048 = 2048;
    /**
     * Listeners added by addPendingListener. Each AdExposureTask built in loadAd(AdCallback2)
     * receives this same list object. Because it is a CopyOnWriteArrayList, entries can be added
     * while another thread reads it.
     */
    private List<AdCallback2> loaderList = new CopyOnWriteArrayList<>();

    /**
     * Bit 16 is the one markRequested sets and isFailed reads. Unlike most bits it is added
     * without the mask first being cleared.
     */
    private static final int FLAG_BIT_16 = 16;
    /**
     * Bound to the main looper in the constructor. retryLoad posts the delayed release() on it,
     * and resetState removes every pending message on it, which cancels that release.
     */
    private final Handler mainHandler;
    /**
     * Taken by a compareAndSet from false to true in doLoadAd, so a second bit-1 load is refused
     * while one is running. cancelPending and resetState clear it, and onAdLoadError only sends
     * its error while it is set.
     */
    private final AtomicBoolean isPreloading;
    /**
     * Set to true by fillLoaderReport, both on this manager and on the manager that owns the
     * reused loader. Within this class only isDisabled reads it.
     */
    private boolean disabled = false;
    /**
     * Set to true by resetState after each load outcome the task sees, and also by
     * setHasPendingLoad. When true, tryLoadAd shows the active loader at once, cancelPending keeps
     * the AdSwitch registration, and loadAd(Activity, int) fails straight away with 701 when no
     * config is cached.
     */
    private boolean hasPendingLoad;
    /**
     * Loader stored by setPendingLoader. requestAd(String) credits it instead of the active loader
     * when both share the position id and it has the higher priority. showAd(PositionConfigBean)
     * joins it to activeRequest.
     */
    private AdLoader pendingLoader = null;
    /**
     * Created once by getAdProvider and then kept. The factory type is chosen from the flags at
     * that first call, so later flag changes do not replace it.
     */
    private AdLoaderPool adRequestHelper;
    private String logTag;
    private AdExposureTask adCallback;
    private static final int FLAG_BIT_256 = 256;
    private long loadStartTime;
    private static final int FLAG_BIT_2 = 2;
    /**
     * Pool and log key, rewritten by doLoadAd, selectLoader and AdRequestCallback.onSuccess.
     * getAdKey and getCacheKey return it, whereas positionId2 is fixed at construction.
     */
    public String positionId;
    private static final int FLAG_BIT_1 = 1;
    private String reportTag;
    /**
     * Container supplied by the caller. release() sets it to null, and showAdInternal replaces it
     * whenever a new one is passed.
     */
    private AdContainer adRequestInfo;
    /**
     * Bit mask of the FLAG_BIT_* values. cancelTimeout zeroes it and each mode method then ORs in
     * its own bits, so after load() only bit 32 remains. A value of 0 means no mode has been
     * chosen, and tryLoadAd and loadAd(Activity, int) then return at once.
     */
    private int stateFlags = 0;
    /**
     * Set together with bit 64 by setHighEcpmConfig. loadAd() passes it straight to
     * AdRequestCallback instead of fetching a config, and getBidLimitEcpm reads its bidLimitEcpm.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private static final int FLAG_BIT_4 = 4;
    private long expireTime;
    /**
     * Request id of the current load, stored by doLoadAd and by the static setters. It keys the
     * per-request AdLoaderWrapper records and is the show id tryLoadAd falls back to when no chain
     * exists.
     */
    private String adRequestId;
    /**
     * Non-null only when ConfigManager knows the config's position id. It then holds that raw id,
     * while positionId2 holds the id ConfigManager resolves it to.
     */
    private final String adTag;
    /**
     * Set by setHighEcpmConfig. While bit 64 is set, the failure and status records use it as
     * their update time in place of the current uptime.
     */
    private long bidTimeMs;
    public String adPositionId;
    private Context appContext;
    private AdConfig3 adConfig2;
    private static final int FLAG_BIT_32 = 32;
    /**
     * Set to true by the task's onAdClosed through setPending. requestLoad reads it to decide
     * whether to warn before cancelling a chain that is not ready, then sets it back to false.
     */
    private boolean isFinished;
    /**
     * Loader given to setCurrentLoader (which also sets bit 8) or picked by tryLoadAd. With bit 8
     * set, doLoadAd and onSuccess build a new activeRequest around it instead of sending a
     * request.
     */
    private AdLoader currentLoader;
    /**
     * Set to true once tryLoadAd has a loader to show, and cleared by each scheduleTimeout. While
     * it is true, getActiveLoader replaces a missing or invalid head loader with the top pick of
     * selectTopLoaders.
     */
    private boolean hasFallback;
    private static final int FLAG_BIT_512 = 512;
    /**
     * Per-position AdPositionManager created from positionId2. It keeps the position state,
     * request times and strategy marks that this class writes and reads back.
     */
    private final AdPositionManager adDispatcher;
    /**
     * Uptime at the start of doLoadAd. requestLoad passes now minus this value as the load
     * request's timeout field, and loadAd() stamps it on the bid record.
     */
    private long lastRequestTime;
    /**
     * Cleared by scheduleTimeout, and set by the task's onAdFailed when the failure message equals
     * one fixed string.
     */
    public volatile boolean isAdShowing;
    /**
     * Set by release() and cleared by retryLoad; isLoading2 returns it. While it is true,
     * scheduleTimeout, tryLoadAd, loadAd(Activity, int), showAd(Activity, int) and both
     * AdRequestCallback paths do nothing, and onAdLoaded may return the loaded ad to a pool.
     */
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    /**
     * Set together with bit 1024 by setAdConfig. handleResponse answers the load from its config
     * item instead of fetching one.
     */
    private AdConfig5 adConfig;
    private static final int FLAG_BIT_64 = 64;

    private static final int FLAG_BIT_128 = 128;
    /**
     * Copied from the position config on each load. getStateText, getStatusText, getStateCode and
     * getStateFlags all return it, and its decimal text is the key for several pool lookups.
     */
    private int adPositionType;
    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode("");
    private static final int FLAG_BIT_8 = 8;
    /**
     * One AdHelper2 shared by every instance and by the static methods of StatsReporter.
     */
    private static final AdHelper2 sConfigHelper = new AdHelper2();
    public static long loadTimeoutMillis = 5000L;
    /**
     * Created lazily. appendLog only adds to it while AppSdk.isConfigEnabled() is true, and
     * getLogText returns its text.
     */
    private StringBuilder logBuffer;
    /**
     * Per-request-id records, created on first lookup by getBidResult and reused for the same id
     * by every later stats call.
     */
    private final Map<String, AdLoaderWrapper> loaderCache = new ConcurrentHashMap<>();
    private AdLoaderWrapper adLoaderWrapper;
    /**
     * Head of the current chain of loader groups. fillLoaderReport and createViewConfig build it
     * around one loader, runWithRequest replaces it with the chain AdLoaderHub returns, and
     * getActiveLoader reads its first loader.
     */
    private AdLoaderGroup activeRequest;
    /**
     * Virtual ad position id from the last config seen. When it is non-empty, getAdUnitId returns
     * it in place of positionId2.
     */
    private String adPosId;

    /**
     * Passes no container and no listener, so the AdExposureTask is built with a null listener
     * until setAdListener is called.
     */
    public AdLoadManager3(Context context, @NonNull AdConfig3 config) {
        this(context, config, null, null);
    }

    /**
     * Bridge used by adConfigHolder.onSuccess. The int goes to tryLoadAd as adPositionType1, which
     * reportAdRequest also sends as the event code when the show fails.
     */
    public static void showAd(AdLoadManager3 manager, Activity activity, int timeout, PositionConfigBean config) {
        long t1 = System.currentTimeMillis();
        manager.tryLoadAd(activity, timeout, config);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    public static String getLogTag(AdLoadManager3 manager) {
        long t1 = System.currentTimeMillis();
        String temp = manager.logTag;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
        return temp;
    }

    /**
     * Writes adPositionType and returns the value given. AdRequestCallback.onSuccess uses it to
     * copy the config's position type.
     */
    public static int setPendingIndex(AdLoadManager3 manager, int val) {
        long t1 = System.currentTimeMillis();
        manager.adPositionType = val;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
        return val;
    }

    /**
     * A null loader is ignored. Otherwise the loaded ad is released first and the loader destroyed
     * after it.
     */
    private void releaseLoader(AdLoader wrapper) {
        long t1 = System.currentTimeMillis();
        if (wrapper == null) {
            long t2 = System.currentTimeMillis();
            if (t2 - t1 > 1766138892351L) {
                System.out.println(t2 - t1 + "");

            }
            return;
        }
        wrapper.releaseAd();
        wrapper.destroy();
        long t3 = System.currentTimeMillis();
        if (t3 - t1 > 1766138892351L) {
            System.out.println(t3 - t1 + "");

        }
    }

    /**
     * Returns adPosId. onSuccess reads it to ask AdSwitch whether the position may skip a new
     * load.
     */
    public static String getPositionName(AdLoadManager3 manager) {
        long t1 = System.currentTimeMillis();
        String temp = manager.adPosId;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
        return temp;
    }

    private void postLoadTask() {
        long t1 = System.currentTimeMillis();
        TaskExecutor.execute(this::handleResponse);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892350L) {
            System.out.println(t2 - t1 + "");

        }
    }

    /**
     * Stores the request id and returns it, the same as setAdRequestId.
     */
    public static String setRequestId(AdLoadManager3 manager, String requestId) {
        long t1 = System.currentTimeMillis();
        manager.adRequestId = requestId;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
        return requestId;
    }

    /**
     * Builds a new activeRequest around the given loader through createViewConfig and starts it
     * loading.
     */
    public static void bindLoader(AdLoadManager3 manager, PositionConfigBean config, AdLoader wrapper) {
        long t1 = System.currentTimeMillis();
        manager.createViewConfig(config, wrapper);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    /**
     * Builds a fresh manager for the same config. The context falls back to the SDK's app context
     * because release() clears appContext, and the container is copied. The new manager starts
     * with stateFlags 0 and no listener, so it loads nothing until a mode method and setAdListener
     * are called.
     */
    public static AdLoadManager3 duplicate(AdLoadManager3 manager) {
        long t1 = System.currentTimeMillis();
        Context context = manager.appContext != null ? manager.appContext : AppSdk.getAppContext();
        AdContainer newMsg = manager.adRequestInfo != null ? manager.adRequestInfo.copy() : null;
        AdLoadManager3 newManager = new AdLoadManager3(context, manager.adConfig2, newMsg);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892350L) {
            System.out.println(t2 - t1 + "");

        }
        return newManager;
    }

    public static AdCallback getAdCallback(AdLoadManager3 manager) {
        long t1 = System.currentTimeMillis();
        AdCallback temp = manager.adConfigHolder;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
        return temp;
    }

    public static AdPositionManager getStatsTracker(AdLoadManager3 manager) {
        long t1 = System.currentTimeMillis();
        AdPositionManager temp = manager.adDispatcher;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
        return temp;
    }

    /**
     * Hands the hub's answer to the executor. runWithRequest there installs it as activeRequest
     * before the task runs, so retryLoad sees the new chain.
     */
    private void postCallback(Runnable task, AdLoaderGroup request) {
        long t1 = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            runWithRequest(request, task);
        }, false);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    /**
     * Bridge to fillLoaderReport. AdRequestCallback passes its request id here as the report group
     * id.
     */
    public static void handleLoaded(AdLoadManager3 manager, PositionConfigBean config, AdLoader wrapper, String path) {
        long t1 = System.currentTimeMillis();
        manager.fillLoaderReport(config, wrapper, path);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    /**
     * Clears every state bit, not a single one. Each mode method calls it first so that only that
     * mode's bits remain; for example, flags 1|32 become 0 before markDisplayed sets 256|32.
     */
    private void cancelTimeout() {
        long t1 = System.currentTimeMillis();
        stateFlags = 0;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892350L) {
            System.out.println(t2 - t1 + "");

        }
    }

    public static void setSharedFlag(String key, boolean value) {
        long t1 = System.currentTimeMillis();
        sConfigHelper.put(key, value);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    public static long getBidTime(AdLoadManager3 manager) {
        long t1 = System.currentTimeMillis();
        long temp = manager.bidTimeMs;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
        return temp;
    }

    /**
     * Answers a bit-64 load from the preset highEcpmItem without fetching a config. A fresh
     * request id gets lastRequestTime stamped on its bid record. The item then goes to a new
     * AdRequestCallback as a success, or as a failure with code -1 if it is not successful.
     * Without an item the listener fails at once.
     */
    private void loadAd() {
        long t1 = System.currentTimeMillis();
        appendLog(StringDecoder.decode("") + positionId);

        if (highEcpmItem != null) {
            String requestId = AdReporter.generateRequestId();
            getBidResult(requestId).setRequestTime(lastRequestTime);
            if (highEcpmItem.isSuccess()) {
                new AdRequestCallback(this, requestId).onSuccess(highEcpmItem);
            } else {
                new AdRequestCallback(this, requestId).onFail(-1, highEcpmItem.errorMsg);
            }
        } else {
            if (adCallback != null){
                adCallback.onAdFailed(StringDecoder.decode(""));
            }
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    /**
     * Bridge to resetState, called by the task after each load outcome.
     */
    public static void runPostLoad(AdLoadManager3 manager) {
        long t1 = System.currentTimeMillis();
        manager.resetState();
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    /**
     * Default route of scheduleTimeout. It fetches the cached config for getAdUnitId(), makes a
     * new request id and runs doLoadAd on the executor. doLoadAd handles a null config by skipping
     * every config-based step.
     */
    private void loadPositionConfig() {
        long t1 = System.currentTimeMillis();
        PositionConfigBean config = AdConfigManager.getPositionConfig(getAdUnitId());
        String requestId = AdReporter.generateRequestId();
        TaskExecutor.execute(() -> requestAd(config, requestId));
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    /**
     * Tear-down step. Setting loadingFlag first makes later entry points return early even if the
     * loader release below is refused. The active loader is released only when AdSwitch allows it
     * for this manager and the loader reports it can be released. The context and container are
     * dropped in every case.
     */
    private void release() {
        long t1 = System.currentTimeMillis();
        Logger.logDebug(logTag, this + StringDecoder.decode(""));
        loadingFlag.set(true);
        if (adCallback != null) {
            adCallback.setListener(null);
        }
        AdLoader wrapper = getActiveLoader();
        if (wrapper != null) {
            if (!AdSwitch.getInstance().allowRelease(this)) {
                Logger.logDebugAtLevel(logTag, this + StringDecoder.decode(""), 2);
            } else if (wrapper.canRelease()) {
                Logger.logDebugAtLevel(logTag, this + StringDecoder.decode("") + wrapper, 2);
                releaseLoader(wrapper);
            }
        }
        // These are cleared whether or not the loader was released, which is why duplicate falls
        // back to the SDK context.
        appContext = null;
        adRequestInfo = null;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    /**
     * Bit-1024 route. It works like loadAd() but takes the item from adConfig and stamps the
     * current uptime as the request time. A missing config or item fails the listener at once.
     */
    private void handleResponse() {
        long t1 = System.currentTimeMillis();
        appendLog(StringDecoder.decode("") + positionId);

        if (adConfig == null || adConfig.getConfigItem() == null) {
            if (adCallback != null) {
                adCallback.onAdFailed(StringDecoder.decode(""));
            }
        } else {
            String requestId = AdReporter.generateRequestId();
            getBidResult(requestId).setRequestTime(SystemClock.uptimeMillis());
            if (adConfig.getConfigItem().isSuccess()) {
                new AdRequestCallback(this, requestId).onSuccess(adConfig.getConfigItem());
            } else {
                new AdRequestCallback(this, requestId).onFail(-1, adConfig.getConfigItem().errorMsg);
            }
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    private void loadAdAsync() {
        long t1 = System.currentTimeMillis();
        TaskExecutor.execute(this::loadAd);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892350L) {
            System.out.println(t2 - t1 + "");

        }
    }

    /**
     * Builds the failure report for tryLoadAd. Container fields are added when a container exists.
     * Position fields come from the given config or, if that is null, from the cached config for
     * positionId. The stage, event code (the key) and reportTag are only set when a config is
     * found.
     */
    private void reportAdRequest(PositionConfigBean additionalConfig, int key) {
        long t1 = System.currentTimeMillis();
        AdReportParams log = new AdReportParams();
        AdContainer adRequestInfo = this.adRequestInfo;
        if (adRequestInfo != null) {
            log.setContainerId(adRequestInfo.getContainerId());
            log.setPositionId(positionId);
            log.setTrackId(adRequestInfo.getContainerId());
            log.setExtra(adRequestInfo.getExtra());
        }
        if (additionalConfig == null) {
            additionalConfig = AdConfigManager.getPositionConfig(positionId);
        }
        if (additionalConfig != null) {
            log.setCpAdPosId(additionalConfig.getCpAdPosId());
            log.setVAdPosId(additionalConfig.getVAdPosId());
            log.setVadPosName(additionalConfig.getVadPosName());
            log.setAdPosName(additionalConfig.getAdPosName());
            log.setAdPositionType(additionalConfig.getAdPositionType());
            log.setAdPositionTypeName(additionalConfig.getAdPositionTypeName());

            log.setStage(StringDecoder.decode(""));
            log.setEventCode(String.valueOf(key));
            log.setAction(StringDecoder.decode(""));
            log.setStgId(additionalConfig.getStgId());
            log.setStgName(additionalConfig.getStgName());

            log.setCrowdId(additionalConfig.getCrowdId());
            log.setModuleId(additionalConfig.getModuleId());
            log.setModuleName(additionalConfig.getModuleName());

            log.setEcpmLimit(additionalConfig.getEcpmLimit());
            log.setReportTag(reportTag);
        }
        AdReporter.report(log, getPositionInfo(), 701, StringDecoder.decode(""));

        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    /**
     * Returns hasFallback, so it turns true only after tryLoadAd has a loader to show.
     * StatsReporter.isInitialized exposes it.
     */
    public static boolean isLoadAllowed(AdLoadManager3 manager) {
        long t1 = System.currentTimeMillis();
        boolean temp = manager.hasFallback;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
        return temp;
    }

    // stateFlags is a bit mask of the FLAG_BIT_* values
    private boolean hasFlag(int flag) {
        long t1 = System.currentTimeMillis();
        // Every bit of flag must be set. For example, a flag of 12 (4|8) against a mask of 4
        // returns false, and a mask of 12 returns true.
        boolean temp = (stateFlags & flag) == flag;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892350L) {
            System.out.println(t2 - t1 + "");

        }
        return temp;
    }
    private static final int FLAG_BIT_1024 = 1024;
    @Deprecated
    public static final String DEPRECATED_TAG = StringDecoder.decode("");
    public static long defaultTimeoutMs = 5000L;
    private String adPositionTypeName;
    private PositionState positionState;
    /**
     * Fixed at construction to the resolved config position id. It is used for logs, stats,
     * AdSwitch and load requests, and getAdUnitId falls back to it.
     */
    private final String positionId2;

    /**
     * 执行广告加载的核心逻辑方法：先尝试复用已有的加载器或缓存，都不可用时发起新的广告请求。
     */
    private void doLoadAd(@Nullable PositionConfigBean bigeneralConfig, String adRequestId) {
        long startTime = System.currentTimeMillis();
        // 记录本次请求的开始时间
        lastRequestTime = SystemClock.uptimeMillis();

        // 提取广告策略类型，0表示默认策略
        int strategyType;
        // A null config means default strategy 0, which also skips every config-based step below.
        if (bigeneralConfig != null) {
            strategyType = bigeneralConfig.getBidStrategyType();
        } else {
            strategyType = 0;
        }

        // 记录日志，输出广告加载的策略类型信息
        Logger.logDebugAtLevel(logTag, StringDecoder.decode("")
                + getAdKey() + StringDecoder.decode("") + AdRequest.getBidStrategyName(strategyType), 2);
        // Stored before any branch so that later stats and show steps use this load's request id,
        // even on an early return.
        this.adRequestId = adRequestId;
        // Bit 1 (set by reset()) turns on the reuse path. It reports the request, may skip the
        // load when AdSwitch allows, refuses overlapping loads, keeps a still-valid chain, and
        // otherwise tries a pooled loader before sending a request.
        if (hasFlagBit1()) {
            PageState stats = new PageState();
            stats.setPositionId(this.positionId2);
            stats.setRequestId(adRequestId);
            AdReporter.reportRequest(stats);
            if (bigeneralConfig != null) {
                adPosId = bigeneralConfig.getVAdPosId();
                adPositionType = bigeneralConfig.getAdPositionType();
                adPositionTypeName = bigeneralConfig.getAdPositionTypeName();
                // The dispatcher receives the config before AdSwitch is asked, so its stats hold
                // this config even when the load is skipped.
                adDispatcher.applyPositionConfig(bigeneralConfig, adRequestId);
                positionId = getAdUnitId();
                if (!TextUtils.isEmpty(adPosId)) {
                    // When AdSwitch.canLoad returns true, the call ends here, before isPreloading
                    // is taken, so none of the later steps run.
                    boolean canLoad = AdSwitch.getInstance().canLoad(adPosId, this);
                    if (canLoad) {
                        Logger.logVerbose(logTag, positionId2 + " " + adPosId + StringDecoder.decode(""));
                        long endtime = System.currentTimeMillis() - startTime;
                        if (endtime > 1766138892350L) {
                            System.out.println(endtime + "");
                        }
                        return;
                    }
                    Logger.logVerbose(logTag, positionId2 + " " + adPosId + StringDecoder.decode(""));
                }
            }
            // Only one bit-1 load may run at a time. The compareAndSet fails while isPreloading is
            // still true, until resetState or cancelPending clears it.
            if (!isPreloading.compareAndSet(false, true)) {
                Logger.logError(logTag, StringDecoder.decode(""));
                long endtime = System.currentTimeMillis() - startTime;

                if (endtime > 1766138892350L) {

                    System.out.println(endtime + "");
                }
                return;
            }

            // A chain that is still loading keeps its loader unless that loader is ready, missing,
            // under the bid limit or released. For example, a loader that is not ready, has ecpm
            // 3.0 against a limit of 2.0 and is still held makes this call report loaded and
            // return.
            if (!areAllGroupsFinished()) {
                AdLoader active = getActiveLoader();
                boolean canLoad = active == null || active.isReady();
                if (!canLoad) {
                    canLoad = isLoaderEligible(bigeneralConfig, active) || LoaderHolder.isReleased(active);
                    if (!canLoad) {
                        // 已有可用的加载器，直接回调加载完成
                        Logger.logError(logTag, StringDecoder.decode(""));
                        if (adCallback != null) {
                            adCallback.onAdLoaded();
                        }
                        long endtime = System.currentTimeMillis() - startTime;

                        if (endtime > 1766138892350L) {

                            System.out.println(endtime + "");
                        }
                        return;
                    }
                }
            }
            String positionName = null;
            if (getCallback() != null) {
                positionName = getCallback().getSceneName();
            }
            // The scene name from the container, if any, marks the start of the load on the
            // dispatcher before a loader is picked.
            adDispatcher.startLoad(positionName);

            if (bigeneralConfig != null) {
                adPosId = bigeneralConfig.getVAdPosId();
                adPositionType = bigeneralConfig.getAdPositionType();
                adPositionTypeName = bigeneralConfig.getAdPositionTypeName();
                // Passing false makes selectLoader mark the chosen pooled loader as used.
                AdLoader loader = selectLoader(bigeneralConfig, false);
                // A pooled loader at or above the bid limit is reused: fillLoaderReport makes it
                // the new chain. Unless the bid strategy is off, a request built like the default
                // one but without a callback is also sent.
                if (loader != null && !isLoaderEligible(bigeneralConfig, loader)) {
                    fillLoaderReport(bigeneralConfig, loader, adRequestId);
                    if (!AdRequest.isBidStrategyOff(strategyType)) {
                        AdRequest request = AdRequest.newBuilder()
                                .setAdTag(adTag)
                                .setPositionId(positionId2)
                                .setAdPositionType(adPositionType)
                                .setRequestId(adRequestId)
                                .setEcpmPrice(getEcpmPrice())
                                .setAdStatus(getAdStatus())
                                .setBidStrategyType(strategyType)
                                .build();

                        PositionLoader.getInstance(appContext).loadPosition(request);
                    }
                    long endtime = System.currentTimeMillis() - startTime;

                    if (endtime > 1766138892350L) {

                        System.out.println(endtime + "");
                    }
                    return;
                }
            }
        }

        // Bit 8 (setCurrentLoader) with a config rebuilds activeRequest around currentLoader and
        // ends. With a null config the call falls through to the later steps.
        if (isFlag8Set()) {
            if (bigeneralConfig != null) {
                adPosId = bigeneralConfig.getVAdPosId();
                adPositionType = bigeneralConfig.getAdPositionType();
                adPositionTypeName = bigeneralConfig.getAdPositionTypeName();
                positionId = getAdUnitId();
                if (currentLoader != null) {
                    createViewConfig(bigeneralConfig, currentLoader);
                    Logger.logVerbose(logTag, positionId2 + " " + adPosId + StringDecoder.decode(""));
                }
                long endtime = System.currentTimeMillis() - startTime;

                if (endtime > 1766138892350L) {

                    System.out.println(endtime + "");
                }
                return;
            }
        }
        // Bit 128 only looks into the pools without marking a loader used. If a loader there is at
        // or above the limit, the listener hears loaded and no request is sent.
        if (hasFlagBit128() && bigeneralConfig != null) {
            adPosId = bigeneralConfig.getVAdPosId();
            AdLoader loader = selectLoader(bigeneralConfig, true);
            if (loader != null) {
                boolean canLoad = isLoaderEligible(bigeneralConfig, loader);
                if (!canLoad) {
                    Logger.logDebug(logTag, positionId2 + " " + adPosId + StringDecoder.decode(""));
                    adDispatcher.applyStrategyOn(bigeneralConfig);
                    if (adCallback != null) {
                        adCallback.onAdLoaded();
                    }
                    long endtime = System.currentTimeMillis() - startTime;

                    if (endtime > 1766138892350L) {

                        System.out.println(endtime + "");
                    }
                    return;
                }
            }
        }

        Logger.logVerbose(logTag, StringDecoder.decode("") + positionId2 + StringDecoder.decode(""));

        // Default route: the start time goes on this request's bid record, then a request is sent
        // whose callback is an AdRequestCallback for the same request id.
        getBidResult(adRequestId).setStartTime(SystemClock.uptimeMillis());
        if (bigeneralConfig != null) {
            adPositionType = bigeneralConfig.getAdPositionType();
        } else {
            // With no config the request goes out with position type 0 and strategy 0.
            adPositionType = 0;
        }
        AdRequest request = AdRequest.newBuilder()
                .setAdTag(adTag)
                .setPositionId(positionId2)
                .setAdPositionType(adPositionType)
                .setRequestId(adRequestId)
                .setEcpmPrice(getEcpmPrice())
                .setAdStatus(getAdStatus())
                .setBidStrategyType(strategyType)
                .setCallback(new AdRequestCallback(this, adRequestId))
                .setCacheFlag(adRequestInfo != null && adRequestInfo.isCacheHit())
                .build();

        //进入广告请求环节之后，交给回调来处理
        PositionLoader.getInstance(appContext).loadPosition(request);
        long endtime = System.currentTimeMillis() - startTime;

        if (endtime > 1766138892350L) {

            System.out.println(endtime + "");
        }
        return;
    }

    public static String getAdTag(AdLoadManager3 qd) {
        long startTime = System.currentTimeMillis();
        String adTag = qd.adTag;
        long endtime = System.currentTimeMillis() - startTime;

        if (endtime > 1766138892351L) {
            System.out.println(endtime + "");
        }
        return adTag;
    }

    public static Context getAppContext(AdLoadManager3 qd) {
        long startTime = System.currentTimeMillis();
        Context appContext = qd.appContext;
        long endtime = System.currentTimeMillis() - startTime;

        if (endtime > 1766138892351L) {
            System.out.println(endtime + "");
        }
        return appContext;
    }

    //填充广告上报逻辑
    private void fillLoaderReport(PositionConfigBean bigeneralBean, AdLoader loader, String reportGroupId) {
        long startTime = System.currentTimeMillis();
        // Builds the chain around a reused pooled loader. The ViewConfig carries this manager, the
        // listener, the context, the container, the strategy id, the position type and the report
        // group id. Its pages value is 0 for load type 0 and 1 for any other load type.
        ViewConfig builder = new ViewConfig();
        builder.setMetadata(this);
        builder.setTitle(positionId2);
        builder.setExtras(adCallback);
        builder.setContext(appContext);
        builder.setOptions(adRequestInfo);
        builder.setSubtitle(bigeneralBean.getStgId());
        builder.setHeight(bigeneralBean.getAdPositionType());
        builder.setAuthor(reportGroupId);
        builder.setPages(loader.getLoadType() == 0 ? 0 : 1);
        // The loader may come from another manager's load. That owner is marked disabled and,
        // depending on its bits 4 and 64, the loader's stats get either a format or this config's
        // module and position fields.
        AdLoadManager3 request = loader.getAdRequest();
        if (request != null) {
            request.disabled = true;
            // The owner is neither prepared (bit 4) nor expired (bit 64), so only the format is
            // set, chosen by whether the config came from the local cache.
            if (!request.isPrepared() && !request.isExpired()) {
                if (bigeneralBean.isLocalCacheConfig()) {
                    loader.getStatsRecord().setFormat(StringDecoder.decode(""));
                } else {
                    loader.getStatsRecord().setFormat(StringDecoder.decode(""));
                }
            } else if (request.isExpired()) {
                loader.getStatsRecord().setDescription(bigeneralBean.getModuleId());
                loader.getStatsRecord().setHint(bigeneralBean.getModuleName());
                loader.getStatsRecord().setPositionName(bigeneralBean.getAdPosName());
                loader.getStatsRecord().setKind(bigeneralBean.getAdPositionType());
                loader.getStatsRecord().setAdPositionTypeName(bigeneralBean.getAdPositionTypeName());
            }
        }
        // The new group replaces activeRequest. The log lines below describe the loader, and the
        // strategy is marked on before the group starts loading.
        activeRequest = AdLoadController.create(builder, loader);
        disabled = true;
        appendLog(StringDecoder.decode("") + loader.getSourceInfo().getName());
        appendLog(StringDecoder.decode("") + loader.getLoadType());
        appendLog(StringDecoder.decode("") + loader.getStatus());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + loader.getLoadCount());
        adDispatcher.applyStrategyOn(bigeneralBean);
        activeRequest.startLoad();
        long endtime = System.currentTimeMillis() - startTime;

        if (endtime > 1766138892350L) {
            System.out.println(endtime + "");
        }
    }

    //根据当前广告状态填充上报的状态值
    private void fillBidStatus(PageState stats, AdPositionState record) {
        long startTime = System.currentTimeMillis();
        // The load state follows the first matching rule in this order: bit 4 gives 3, bit 64
        // gives 4, neither 2048 nor 32 gives 0, 256 gives 1, 512 gives 2, 1024 gives 2, and
        // anything else gives 0. For example, flags 32|256 give 1 and flag 2 alone gives 0.
        stats.setCurrentName(record.getCurrentName());
        if (isPrepared()) {
            stats.setLoadState(3);
        } else if (isExpired()) {
            stats.setLoadState(4);
        } else if (!isClosed() && !isInterrupted()) {
            stats.setLoadState(0);
        } else if (isInterstitialEnabled()) {
            stats.setLoadState(1);
        } else if (isBannerEnabled()) {
            stats.setLoadState(2);
        } else if (hasFlagBit1024()) {
            stats.setLoadState(2);
        } else {
            stats.setLoadState(0);
        }
        long endtime = System.currentTimeMillis() - startTime;

        if (endtime > 1766138892350L) {
            System.out.println(endtime + "");
        }
    }
    @Deprecated
    public static final String LEGACY_KEY = StringDecoder.decode("");
    private AdLoader backupLoader;

    /**
     * Starts a load for the current flags after three checks: the SDK must be initialized, the
     * manager must not be released, and positionId2 must not be in the config's blocked list. A
     * failed first or third check fails the listener, and a failed second check only logs. The
     * call then clears isAdShowing and hasFallback, marks the dispatcher loading and picks a
     * route, each run on TaskExecutor.
     */
    private void scheduleTimeout() {
        long startTime = System.currentTimeMillis();
        // SDK 未初始化时直接回调失败
        if (!AppSdk.isSdkInitialized()) {
            if (adCallback != null) {
                adCallback.onAdFailed(StringDecoder.decode(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892350L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (isLoading2()) {
            Logger.logDebug(logTag, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892350L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // 1. 重置状态
        this.isAdShowing = false;
        this.hasFallback = false;
        // 广告位在配置的屏蔽列表中时直接失败
        List<String> blockedIds;
        AdConfig2 config = AdConfigManager.getAdConfig();
        if (config != null) {
            blockedIds = config.blockedPositions;
        } else {
            blockedIds = null;
        }
        // A missing or empty blocked list never blocks a position.
        if (blockedIds != null && blockedIds.size() > 0 && blockedIds.contains(positionId2)) {
            StringDecoder.decode("");
            Logger.logError(logTag, StringDecoder.decode(""));
            if (adCallback != null) {
                adCallback.onAdFailed(StringDecoder.decode(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892350L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        adDispatcher.markLoading();
        // Bit 64 is checked before bit 1024, so the high-ecpm item wins over the AdConfig5 item;
        // with neither bit set, the position config is fetched.
        if (isExpired()) {
            Logger.logWarn(logTag, StringDecoder.decode("") + positionId2);
            TaskExecutor.execute(() -> loadAd());
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892350L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (hasFlagBit1024()) {
            Logger.logWarn(logTag, StringDecoder.decode("") + positionId2);
            TaskExecutor.execute(() -> handleResponse());
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892350L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // 所有检查通过后交给执行器加载
        TaskExecutor.execute(() -> loadPositionConfig());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892350L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Shows an ad for the fetched position config. With a pending load and an active loader, it
     * shows that loader through showAdAt. Otherwise it takes the top pick of selectTopLoaders and
     * either fails with code 701 or wraps the pick if needed, records it as currentLoader and
     * shows it.
     */
    private void tryLoadAd(Activity activity, int adPositionType1, PositionConfigBean adPositionConfig) {
        long startTime = System.currentTimeMillis();
        Logger.logInfo(
                StringDecoder.decode(""), StringDecoder.decode("") + positionId2
                        + StringDecoder.decode("") + (activeRequest != null) + StringDecoder.decode("")
                        + hasPendingLoad + StringDecoder.decode("") + this);

        // Nothing happens after release(), before any mode bit is set, or without a config.
        if (isLoading2() || stateFlags == 0 || adPositionConfig == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892350L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // select loader
        final AdLoader adLoaderbf = getActiveLoader();
        // hasFallback is set before the show so that getActiveLoader can fall back to a fresh pick
        // if the group's loader turns invalid.
        if (hasPendingLoad && adLoaderbf != null) {
            hasFallback = true;
            currentLoader = adLoaderbf;
            showAdAt(activity, adPositionType1);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892350L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        adPosId = adPositionConfig.getVAdPosId();
        adPositionType = adPositionConfig.getAdPositionType();
        adPositionTypeName = adPositionConfig.getAdPositionTypeName();
        // loaders[0] is the highest-ecpm candidate and loaders[1] the runner-up, as merged by
        // selectTopLoaders.
        final AdLoader[] loaders = selectTopLoaders();
        AdLoader curloader = loaders[0];

        Logger.logInfo(
                StringDecoder.decode(""), StringDecoder.decode("") + curloader);
        // isLoaderEligible returning true means the ecpm is under the limit, for example 0.8
        // against 1.0. Such a pick is treated like no loader: a report goes out with
        // adPositionType1 as the event code and the listener gets code 701.
        if (curloader == null || curloader.isInvalid() || isLoaderEligible(adPositionConfig, curloader)) {
            reportAdRequest(adPositionConfig, adPositionType1);
            if (adCallback != null) {
                AdError2 error2 = new AdError2();
                error2.setCode(701);
                error2.setMessage(StringDecoder.decode(""));
                adCallback.onAdFailed(error2);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892351L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        Logger.logInfo(
                StringDecoder.decode(""),
                StringDecoder.decode("") + curloader.getAdSourceType() + StringDecoder.decode("") + curloader.getPositionId()
                        + StringDecoder.decode("") + curloader.getAdType() + StringDecoder.decode("") + curloader.needsWrapping()
                        + StringDecoder.decode("") + curloader.getEcpm() + StringDecoder.decode("") + curloader.getStatus()
                        + StringDecoder.decode("") + curloader.getRequestId() + StringDecoder.decode("") + adRequestId);

        // wrap may return null, which falls through to the 701 failure at the end. The wrapped
        // loader joins activeRequest only when a chain exists.
        if (curloader.needsWrapping()) {
            if ((curloader = curloader.wrap(activity, this, adRequestInfo, adRequestId, adCallback)) != null && activeRequest != null) {
                curloader.setLoaderGroup(activeRequest);
            }
        }
        if (curloader != null) {
            adDispatcher.recordRequestTime(this, positionId2, adRequestId);
            hasFallback = true;
            currentLoader = curloader;
            // The show id is the chain's id when a chain exists, and the request id otherwise. The
            // same key finds the bid record below.
            final String adShowIdentify = activeRequest != null ? activeRequest.getShowId() : adRequestId;
            AdReporter.reportMessage(positionId2, adShowIdentify);
            // When the loader's channel equals one fixed value, it is chained with the runner-up
            // from selectTopLoaders.
            if (curloader.getContext() != null && StringDecoder.decode("").equals(curloader.getContext().getChannel())) {
                AdChainUtil.link(curloader, curloader, loaders[1]);
            }

            curloader.showAd(activity);

            final AdLoaderWrapper bidResult = getBidResult(adShowIdentify);
            // If the record for the show id reports ready, showAd(PositionConfigBean) joins the
            // pending loader to activeRequest right after the show call.
            if (bidResult != null && bidResult.isReady()) {
                showAd(adPositionConfig);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892351L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        reportAdRequest(adPositionConfig, adPositionType1);
        if (adCallback != null) {
            AdError2 error2 = new AdError2();
            error2.setCode(701);
            error2.setMessage(StringDecoder.decode(""));
            adCallback.onAdFailed(error2);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892351L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge for AdRequestCallback. With checkGate true, selectLoader only looks at the
     * pools and does not mark the loader used.
     */
    public static AdLoader fetchLoader(AdLoadManager3 instance, PositionConfigBean config, boolean checkGate) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = instance.selectLoader(config, checkGate);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892351L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }

    /**
     * Picks a pooled loader from up to three sources. The high-ecpm pool is used if the container
     * does not disable pools and HighEcpmPoolManager allows it. The shared tertiary pool is always
     * asked, and the secondary pool only if the config enables cache. A losing high-ecpm loader is
     * told its own ecpm and the winner's.
     */
    private AdLoader selectLoader(PositionConfigBean adPositionConfig, boolean fetchLoaderOnly) {
        long startTime = System.currentTimeMillis();

        // All three keys come from getStatusText, so each is the decimal adPositionType; for
        // example, type 3 gives "3" for every key.
        final String huantaiKey = getStatusText();
        final String hecaeduiKey = getStatusText();
        final String hetaruzhangKey = getStatusText();

        final boolean noFrontAd = getCallback() != null && getCallback().isPoolDisabled();
        AdLoader curLoader1 = null;
        if (!noFrontAd && HighEcpmPoolManager.getInstance().isAllowed(positionId2, adPositionConfig)) {
            Logger.logDebugAtLevel(logTag, StringDecoder.decode(""), 2);
            // An empty high-ecpm pool asks HighEcpmPoolManager to refill it for this request id,
            // and this call continues without that loader.
            if ((curLoader1 = AdLoaderPool.getPrimaryFactory().getLoader(hecaeduiKey, null, false)) != null) {
                Logger.logInfo(logTag, StringDecoder.decode("") + curLoader1.getPositionId());
                Logger.logInfo(logTag, StringDecoder.decode("") + curLoader1.getEcpm());
            } else {
                Logger.logDebugAtLevel(logTag, StringDecoder.decode(""), 2);
                HighEcpmPoolManager.getInstance().requestPoolRefresh(hecaeduiKey, adRequestId);
            }
        } else {
            if (noFrontAd) {
                Logger.logInfo(logTag, StringDecoder.decode(""));
            } else {
                Logger.logInfo(logTag, StringDecoder.decode(""));
            }
        }
        AdLoader curLoader2 = AdLoaderPool.getTertiaryFactory().createCachedLoader(hetaruzhangKey, getAdKey(), getPositionKey(), false);
        boolean isSharePool = AdLoaderPool.getTertiaryFactory().containsLoader(huantaiKey, hetaruzhangKey);
        if (curLoader2 != null) {
            Logger.logInfo(logTag, StringDecoder.decode("") + curLoader2.getPositionId());
            Logger.logInfo(logTag, StringDecoder.decode("") + curLoader2.getEcpm());
        } else {
            Logger.logDebugAtLevel(logTag, StringDecoder.decode(""), 2);
        }
        AdLoader curLoader3 = null;
        if (adPositionConfig.isEnableCache()) {
            Logger.logDebugAtLevel(logTag, StringDecoder.decode(""), 2);
            curLoader3 = AdLoaderPool.getSecondaryFactory().getLoader(huantaiKey, null, false);
            if (curLoader3 != null) {
                Logger.logInfo(logTag, StringDecoder.decode("") + curLoader3.getPositionId());
                Logger.logInfo(logTag, StringDecoder.decode("") + curLoader3.getEcpm());
            } else {
                Logger.logDebugAtLevel(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            Logger.logInfo(logTag, StringDecoder.decode(""));
        }
        // Higher priority wins. Ties go to the high-ecpm loader over the shared one, and to the
        // secondary loader over the result of that first comparison.
        AdLoader finalLoader = chooseBetterLoader(curLoader3, chooseBetterLoader(curLoader1, curLoader2));
        // Without a high-ecpm or a secondary loader, the shared loader is kept only when the
        // tertiary factory reports the key pair; otherwise nothing is picked.
        if (((curLoader1 == null) && (curLoader3 == null)) && (isSharePool == false)) {
            Logger.logWarn(logTag, StringDecoder.decode(""));
            finalLoader = null;
        }

        if (finalLoader != null) {
            if (curLoader1 != null && finalLoader != curLoader1) {
                curLoader1.getPriceInfo().setOwnPrice(curLoader1.getEcpm());
                curLoader1.getPriceInfo().setCompetitorPrice(finalLoader.getEcpm());
            }
            Logger.logInfo(logTag, StringDecoder.decode("") + finalLoader.getPositionId());
            // Only a real pick marks the loader used. A check through fetchLoader with true leaves
            // it free for a later load.
            if (!fetchLoaderOnly) {
                finalLoader.markUsed();
            }
            if (finalLoader.isFromHighEcpmPool()) {
                positionId = hecaeduiKey;
            }
            if (finalLoader.isFromSharedPool()) {
                positionId = hetaruzhangKey;
            }
            positionId = huantaiKey;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892350L) {
                System.out.println(elapsed + "");
            }
            return finalLoader;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892350L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * ORs the given bits into the mask; for example, a mask of 32 plus 256 becomes 288.
     */
    private void addStateFlags(int flags) {
        long startTime = System.currentTimeMillis();
        stateFlags |= flags; // 设置flag位
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892350L) {
            System.out.println(elapsed + "");
        }
    }

    private void clearStateFlags(int flags) {
        long startTime = System.currentTimeMillis();
        stateFlags &= ~flags; // 清除flag位
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892350L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Called by finishLoad before it adds bits 256 and 2 and starts the load again.
     */
    private void cancelPending() {
        long startTime = System.currentTimeMillis();
        // 1. 重置预加载标志
        isPreloading.compareAndSet(true, false);
        // 2. 如果没有待处理的加载任务，则从调度器中移除
        if (!hasPendingLoad) {
            AdSwitch.getInstance().unregister(this);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892350L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Sends the fetched config to AdLoaderHub for a full load. A config with neither an ad config
     * nor a bid strategy is dropped. An existing chain is cancelled first, with a debug toast if
     * its loader was not ready and no close was seen. When the hub answers, callback runs with
     * activeRequest set to the answer.
     */
    private void requestLoad(String scene, PositionConfigBean configBean, Runnable callback) {
        long timeMillis = System.currentTimeMillis();
        if (configBean.getAdConfig() == null) {
            if (!configBean.isBidStrategy()) {
                long mills = System.currentTimeMillis() - timeMillis;
                if (mills > 1766138892350L) {
                    System.out.println(mills + "");
                }
                return;
            }
        }
        if (activeRequest != null) {
            if (AppSdk.isConfigEnabled()) {
                AdLoader loader = getActiveLoader();
                if (loader != null && !loader.isReady()) {
                    if (!isFinished) {
                        Logger.logError(logTag, StringDecoder.decode(""));
                        Logger.logError(logTag, StringDecoder.decode(""));
                        ToastUtils.showShort(StringDecoder.decode(""));
                    }
                }
            }
            isFinished = false;
            activeRequest.cancel();
        }
        long currentTime = SystemClock.uptimeMillis();
        boolean fill;
        // Uptime since doLoadAd began; for example, 300 ms after lastRequestTime this is 300, and
        // it becomes the request's timeout field.
        long monotonicNow = currentTime - lastRequestTime;
        // strictFill is set when any of bits 2, 4, 32, 64 or 1024 is on. A bare bit-1 or bit-128
        // load asks for a non-strict fill.
        fill = isLoading() || isPrepared() || isInterrupted() || isExpired() || hasFlagBit1024();
        AdLoaderHub.LoadRequest loadRequest = new AdLoaderHub.LoadRequest();
        loadRequest.sceneId = scene;
        loadRequest.sourceTag = adTag;
        loadRequest.strictFill = fill;
        loadRequest.context = appContext;
        loadRequest.adParams = this;
        loadRequest.positionConfig = configBean;
        loadRequest.callback = adConfig2;
        loadRequest.timeout = monotonicNow;
        Runnable action = () -> runAsyncWithCallback(loadRequest, callback);
        // This setting only decides whether the hub call itself runs on the executor or on the
        // calling thread.
        if (AppSdk.getConfig().isAsyncLoadEnabled()) {
            TaskExecutor.execute(action);
        } else {
            action.run();
        }
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892350L) {
            System.out.println(spend + "");
        }
    }

    public static void saveAdEvent(String string, int num) {
        long timeMillis = System.currentTimeMillis();
        sConfigHelper.record(string, num);
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
    }

    /**
     * Posted rather than run inline. The dispatcher reads the active loader when the post runs,
     * not when the error was raised.
     */
    private void dispatchEvent(AdError2 error) {
        long timeMillis = System.currentTimeMillis();
        TaskExecutor.post(() -> dispatchToDispatcher(error));
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892350L) {
            System.out.println(spend + "");
        }
    }

    /**
     * Shows the current chain. The dispatcher and reporter get the chain's first loader, then the
     * chain shows itself on the given layer. After release() or with no chain it does nothing.
     */
    private void showAd(Activity activity, int layer) {
        long timeMillis = System.currentTimeMillis();
        if (!isLoading2()) {
            if (activeRequest != null) {
                adDispatcher.loadAd(this, activeRequest.pickFirstLoader());
                AdReporter.reportPair(positionId2, activeRequest.pickFirstLoader());
                activeRequest.show(activity, layer);
            }
        }
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
    }

    /**
     * Marks the dispatcher failed. Only while a bit-1 load still holds isPreloading does it also
     * post an error with code 500 to the dispatcher.
     */
    private void onAdLoadError(AdLoader loader) {
        long timeMillis = System.currentTimeMillis();
        adDispatcher.markLoadFailed();
        if (isPreloading.get()) {
            dispatchEvent(new AdError2(500,
                    StringDecoder.decode("")));
        }
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
    }

    public static Handler getMainHandler(AdLoadManager3 instance) {
        long timeMillis = System.currentTimeMillis();
        Handler handler = instance.mainHandler;
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
        return handler;
    }

    /**
     * Returns the two highest-ecpm candidates from the selector's pair plus up to two loaders the
     * provider finds for positionId at priorities 0 and 1. With a null positionId only the
     * selector's pair is used.
     */
    private AdLoader[] selectTopLoaders() {
        long timeMillis = System.currentTimeMillis();
        AdLoader[] oneShotArray = AdLoaderSelector.selectLoaders(positionId2, this,
                null, true, false);
        if (oneShotArray != null && oneShotArray[0] != null) {
            Logger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode("") + oneShotArray[0].getLoaderName() + StringDecoder.decode("")
                            + oneShotArray[0].getPositionId() + StringDecoder.decode("")
                            + oneShotArray[0].getAdType() + StringDecoder.decode("")
                            + oneShotArray[0].getPriority() + StringDecoder.decode("")
                            + oneShotArray[0].getEcpm() + StringDecoder.decode("")
                            + oneShotArray[0].getPriority() + StringDecoder.decode("")
                            + oneShotArray[0].getSourceId() + StringDecoder.decode("") + adRequestId);
        }
        if (oneShotArray != null && oneShotArray[1] != null) {
            Logger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode("") + oneShotArray[1].getLoaderName() + StringDecoder.decode("")
                            + oneShotArray[1].getPositionId() + StringDecoder.decode("")
                            + oneShotArray[1].getAdType() + StringDecoder.decode("")
                            + oneShotArray[1].getPriority() + StringDecoder.decode("")
                            + oneShotArray[1].getEcpm() + StringDecoder.decode("")
                            + oneShotArray[1].getPriority() + StringDecoder.decode("")
                            + oneShotArray[1].getSourceId() + StringDecoder.decode("") + adRequestId);
        }
        String positionId1 = getPositionId();
        AdLoader comparedLoader1 = null;
        AdLoader comparedLoader2 = null;
        if (positionId1 != null) {
            comparedLoader1 = requestAdLoader(positionId1, adRequestId, 0);
            if (comparedLoader1 != null) {
                Logger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + comparedLoader1.getLoaderName() + StringDecoder.decode("")
                                + comparedLoader1.getPositionId() + StringDecoder.decode("")
                                + comparedLoader1.getAdType() + StringDecoder.decode("")
                                + comparedLoader1.getPriority() + StringDecoder.decode("")
                                + comparedLoader1.getEcpm() + StringDecoder.decode("")
                                + comparedLoader1.getPriority() + StringDecoder.decode("")
                                + comparedLoader1.getSourceId() + StringDecoder.decode("") + adRequestId);
            }

            comparedLoader2 = requestAdLoader(positionId1, adRequestId, 1);
            if (comparedLoader2 != null) {
                Logger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + comparedLoader2.getLoaderName() + StringDecoder.decode("")
                                + comparedLoader2.getPositionId() + StringDecoder.decode("")
                                + comparedLoader2.getAdType() + StringDecoder.decode("")
                                + comparedLoader2.getPriority() + StringDecoder.decode("")
                                + comparedLoader2.getEcpm() + StringDecoder.decode("")
                                + comparedLoader2.getPriority() + StringDecoder.decode("")
                                + comparedLoader2.getSourceId() + StringDecoder.decode("") + adRequestId);
            }

        }

        // Merge the two extra loaders into the top two, ordered by ecpm
        AdLoader[] result = new AdLoader[]{oneShotArray[0], oneShotArray[1]};
        // A candidate with ecpm equal to or above the head takes the head and pushes the old head
        // to second place. Otherwise it replaces second place when that is empty or not higher.
        // For example, [A 3.0, B 1.0] with a candidate at 2.0 becomes [A, candidate], and a later
        // candidate at 5.0 makes it [5.0, A].
        if (result[0] != null) {
            if (comparedLoader1 != null) {
                if (comparedLoader1.getEcpm() >= result[0].getEcpm()) {
                    result[1] = result[0];
                    result[0] = comparedLoader1;
                } else {
                    if (result[1] == null || comparedLoader1.getEcpm() >= result[1].getEcpm()) {
                        result[1] = comparedLoader1;
                    }
                }
            }
        } else {
            // With no head, the candidate becomes the head and second place is left as it was.
            result[0] = comparedLoader1;
        }

        if (result[0] != null) {
            if (comparedLoader2 != null) {
                if (comparedLoader2.getEcpm() >= result[0].getEcpm()) {
                    result[1] = result[0];
                    result[0] = comparedLoader2;
                } else {
                    if (result[1] == null || comparedLoader2.getEcpm() >= result[1].getEcpm()) {
                        result[1] = comparedLoader2;
                    }
                }
            }
        } else {
            result[0] = comparedLoader2;
        }
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
        return result;
    }

    private void logEvent(String adRequestId) {
        long timeMillis = System.currentTimeMillis();
        boolean hitBid = activeRequest instanceof AdChainManager;
        boolean topLayer = false;
        boolean lowLayer = false;
        AdLoaderGroup loader = activeRequest;
        while (loader != null) {
            if (loader.getLayer() < 2) {
                if (!lowLayer) lowLayer = true;
            } else if (!topLayer) topLayer = true;
            if (topLayer && lowLayer) break;
            loader = loader.getNext();
        }
        String message;
        if (topLayer) message = hitBid ? StringDecoder.decode("") :
                StringDecoder.decode("");
        else message = hitBid ? StringDecoder.decode("") : StringDecoder.decode("");
        getBidResult(adRequestId).setStrategyDesc(message);
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892350L) {
            System.out.println(spend + "");
        }
    }

    public static AdHelper2 getSharedHelper() {
        long timeMillis = System.currentTimeMillis();
        AdHelper2 helper = sConfigHelper;
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
        return helper;
    }

    public static AdContainer getRequestTracker(AdLoadManager3 instance) {
        long timeMillis = System.currentTimeMillis();
        AdContainer info = instance.adRequestInfo;
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
        return info;
    }


    public static boolean setPending(AdLoadManager3 instance, boolean pre) {
        long timeMillis = System.currentTimeMillis();
        instance.isFinished = pre;
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
        return pre;
    }

    /**
     * Top pick of selectTopLoaders. getActiveLoader uses it as the fallback when hasFallback is
     * set.
     */
    private AdLoader createLoader() {
        long timeMillis = System.currentTimeMillis();
        AdLoader loader = selectTopLoaders()[0];
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
        return loader;
    }

    public static AdExposureTask getAdCallback2(AdLoadManager3 instance) {
        long timeMillis = System.currentTimeMillis();
        AdExposureTask callback = instance.adCallback;
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
        return callback;
    }

    /**
     * Run on the executor by loadPositionConfig. The second argument is the request id, not a
     * scene.
     */
    private void requestAd(PositionConfigBean events, String scene) {
        long timeMillis = System.currentTimeMillis();
        doLoadAd(events, scene);
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
    }
    private boolean stateFlag;

    @Deprecated
    public static final String LEGACY_CONSTANT = StringDecoder.decode("");

    /**
     * Builds and starts a chain around a given loader, like fillLoaderReport. It differs in using
     * adRequestId as the report group id, leaving the loader's owner untouched, and marking the
     * strategy off instead of on.
     */
    private void createViewConfig(PositionConfigBean item, AdLoader loader) {
        long tNow = System.currentTimeMillis();
        ViewConfig viewConfig = new ViewConfig();
        viewConfig.setMetadata(AdLoadManager3.this);
        viewConfig.setTitle(positionId2);
        viewConfig.setExtras(adCallback);
        viewConfig.setContext(appContext);
        viewConfig.setOptions(adRequestInfo);
        viewConfig.setSubtitle(item.getStgId());
        viewConfig.setHeight(item.getAdPositionType());
        viewConfig.setPages(loader.getLoadType() == 0 ? 0 : 1);
        viewConfig.setAuthor(adRequestId);

        activeRequest = AdLoadController.create(viewConfig, loader);

        appendLog(StringDecoder.decode("") + loader.getConfig().getAdName());
        appendLog(StringDecoder.decode("") + loader.getLoadType());
        appendLog(StringDecoder.decode("") + loader.getStatus());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + loader.getAdInfo().getExtraInfo());

        adDispatcher.applyStrategyOff(item);
        activeRequest.startLoad();
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892350L) {
            System.out.println(tNow1 + "");
        }
    }


    /**
     * Runs after every load outcome the task sees. Removing all main-thread messages cancels any
     * delayed release() posted by retryLoad, isPreloading is freed for the next bit-1 load, and
     * hasPendingLoad turns true so the next tryLoadAd shows the active loader directly.
     */
    private void resetState() {
        long tNow = System.currentTimeMillis();
        mainHandler.removeCallbacksAndMessages(null);
        isPreloading.compareAndSet(true, false);
        hasPendingLoad = true;
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

    public static String setAdRequestId(AdLoadManager3 manager, String requestId) {
        long tNow = System.currentTimeMillis();
        manager.adRequestId = requestId;
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
        return requestId;
    }

    public static String getSceneId(AdLoadManager3 manager) {
        long tNow = System.currentTimeMillis();
        String sceneId = manager.positionId2;
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
        return sceneId;
    }

    /**
     * The hub's answer goes to postCallback, which installs it as activeRequest before
     * successAction runs.
     */
    private void runAsyncWithCallback(AdLoaderHub.LoadRequest request, Runnable successAction) {
        long tNow = System.currentTimeMillis();
        AdLoaderHub.loadAll(request, response -> postCallback(successAction, response));
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

    public static void sendEvent(AdLoadManager3 manager, AdError2 error) {
        long tNow = System.currentTimeMillis();
        manager.dispatchEvent(error);
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

    /**
     * The chain is installed before the task runs, because retryLoad reads activeRequest to decide
     * between failure and release.
     */
    private void runWithRequest(AdLoaderGroup request, Runnable paramRunnable) {
        long tNow = System.currentTimeMillis();
        this.activeRequest = request;
        paramRunnable.run();
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

    public static boolean setHasPendingLoad(AdLoadManager3 manager, boolean pending) {
        long tNow = System.currentTimeMillis();
        manager.hasPendingLoad = pending;
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
        return pending;
    }

    public static void callApplyValue(AdLoadManager3 manager, String value) {
        long tNow = System.currentTimeMillis();
        manager.reportTag = value;
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

    public static void logDebug(String tag, String message) {
        long tNow = System.currentTimeMillis();
        sConfigHelper.logDebugInternal(tag, message);
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

    public static void reportLog(String message) {
        long tNow = System.currentTimeMillis();
        sConfigHelper.reportInternal(message);
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

    /**
     * Joins the pending loader to the current chain and applies its holder's value. If the loader
     * or the chain is missing it only logs. requestAd(String) calls it with null after a bid that
     * did not fail.
     */
    private void showAd(PositionConfigBean adPosition) {
        long tNow = System.currentTimeMillis();
        if (this.pendingLoader != null && this.activeRequest != null) {
            this.pendingLoader.setLoaderGroup(this.activeRequest);
            if (this.pendingLoader.getHolder() != null) {
                this.pendingLoader.applyHolderValue(this.pendingLoader.getHolder().getValue());
            } else {
                Logger.logInfoAtLevel(StringDecoder.decode(""), StringDecoder.decode(""),
                        2);
            }
        } else {
            Logger.logInfoAtLevel(StringDecoder.decode(""), StringDecoder.decode("")
                    + this.pendingLoader + StringDecoder.decode("") + this.activeRequest,
                    2);
        }
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

    public static AdLoaderGroup getActiveRequest(AdLoadManager3 manager) {
        long tNow = System.currentTimeMillis();
        AdLoaderGroup request = manager.activeRequest;
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
        return request;
    }

    public static AdLoader getCurrentLoader(AdLoadManager3 manager) {
        long tNow = System.currentTimeMillis();
        AdLoader loader = manager.currentLoader;
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
        return loader;
    }

    public static void callRefreshState(AdLoadManager3 manager) {
        long tNow = System.currentTimeMillis();
        manager.resetRetryState();
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

    /**
     * Returns the second loader only when the first is null or has a strictly lower priority. For
     * example, priorities 5 and 7 return the second, 7 and 7 return the first, and a null second
     * always returns the first.
     */
    private AdLoader chooseBetterLoader(AdLoader paramAdLoader1, AdLoader paramAdLoader2) {
        long tNow = System.currentTimeMillis();
        if (paramAdLoader2 != null) {
            if (paramAdLoader1 == null) {
                long tNow2 = System.currentTimeMillis() - tNow;
                if (tNow2 > 1766138892350L) {
                    System.out.println(tNow2 + "");
                }
                return paramAdLoader2;
            }
            if (paramAdLoader1.getPriority() < paramAdLoader2.getPriority()) {
                long tNow2 = System.currentTimeMillis() - tNow;
                if (tNow2 > 1766138892350L) {
                    System.out.println(tNow2 + "");
                }
                return paramAdLoader2;
            }
        }
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892350L) {
            System.out.println(tNow1 + "");
        }
        return paramAdLoader1;
    }

    /**
     * Runs from the post queued by dispatchEvent and hands the dispatcher this manager, the loader
     * active at that moment and the error.
     */
    private void dispatchToDispatcher(AdError2 error) {
        long tNow = System.currentTimeMillis();
        adDispatcher.handleLoadResult(AdLoadManager3.this, getActiveLoader(), error);
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

    public static void callLoadWithConfig(AdLoadManager3 manager, String value, PositionConfigBean bean,
            Runnable runnable) {
        long tNow = System.currentTimeMillis();
        manager.requestLoad(value, bean, runnable);
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

    /**
     * @return 状态码，无匹配时为 -1
     */
    public int getAdStatus() {
        long tNow = System.currentTimeMillis();
        int result;

        // The order of checks matters: bit 4 gives 2, then 256 gives 4, 512 gives 5, 1024 gives 6
        // and 2048 gives 7. For example, flags 256|32 give 4, and flag 2 alone falls through to
        // -1.
        if (isReadyToShow()) {
            result = 2;
            long tNow1 = System.currentTimeMillis() - tNow;
            if (tNow1 > 1766138892351L) {
                System.out.println(tNow1 + "");
            }
            return result;
        }

        if (isPrepared()) {
            result = 3;
            long tNow1 = System.currentTimeMillis() - tNow;
            if (tNow1 > 1766138892351L) {
                System.out.println(tNow1 + "");
            }
            return result;
        }

        if (isInterstitialEnabled()) {
            result = 4;
            long tNow1 = System.currentTimeMillis() - tNow;
            if (tNow1 > 1766138892351L) {
                System.out.println(tNow1 + "");
            }
            return result;
        }

        if (isBannerEnabled()) {
            result = 5;
            long tNow1 = System.currentTimeMillis() - tNow;
            if (tNow1 > 1766138892351L) {
                System.out.println(tNow1 + "");
            }
            return result;
        }

        if (hasFlagBit1024()) {
            result = 6;
            long tNow1 = System.currentTimeMillis() - tNow;
            if (tNow1 > 1766138892351L) {
                System.out.println(tNow1 + "");
            }
            return result;
        }

        if (isClosed()) {
            result = 7;
            long tNow1 = System.currentTimeMillis() - tNow;
            if (tNow1 > 1766138892351L) {
                System.out.println(tNow1 + "");
            }
            return result;
        }

        result = -1;
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
        return result;

    }


    /**
     * Selects the high-ecpm mode. All bits are cleared, bit 64 is set, the item and times are
     * stored, and then scheduleTimeout routes to loadAd(), which answers from the item. The item
     * must be stored before scheduleTimeout because that route reads it.
     */
    public void setHighEcpmConfig(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem, long expireTime, long bidTimeMs) {
        long tNow = System.currentTimeMillis();
        this.cancelTimeout();
        this.addStateFlags(64);
        this.highEcpmItem = highEcpmItem;
        this.expireTime = expireTime;
        this.bidTimeMs = bidTimeMs;
        this.scheduleTimeout();
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892350L) {
            System.out.println(tNow1 + "");
        }


    }

    public void setLogTag(String tag) {
        long tNow = System.currentTimeMillis();
        this.logTag = tag;
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892350L) {
            System.out.println(tNow1 + "");
        }

    }


    /**
     * Replaces the listener wrapper. A new AdExposureTask wraps the callback and the shared
     * loaderList, and its overrides update this manager before handing each event to the base
     * class.
     */
    public void loadAd(AdCallback2 callback) {
        long tNow = System.currentTimeMillis();
        this.adCallback = new AdExposureTask(callback, loaderList) {

            // Runs on the executor after a show and tells the dispatcher which loader was active.
            private void notifyLoadComplete() {
                long tNow = System.currentTimeMillis();
                AdLoadManager3.getStatsTracker(AdLoadManager3.this)
                        .loadAd(AdLoadManager3.this, AdLoadManager3.this.getActiveLoader());
                long tNow1 = System.currentTimeMillis() - tNow;
                if (tNow1 > 1766138892348L) {
                    System.out.println(tNow1 + "");
                }
            }

            @Override
            public void onAdClosed() {
                long tNow = System.currentTimeMillis();
                // With isFinished true, the next requestLoad does not warn about a loader that is
                // not ready.
                AdLoadManager3.setPending(AdLoadManager3.this, true);
                super.onAdClosed();
                long tNow1 = System.currentTimeMillis() - tNow;
                if (tNow1 > 1766138892348L) {
                    System.out.println(tNow1 + "");
                }
            }

            @Override
            public void onAdFailed(String message) {
                long tNow = System.currentTimeMillis();
                Logger.logDebug(AdLoadManager3.getLogTag(AdLoadManager3.this),
                        AdLoadManager3.this + StringDecoder.decode("") + message);
                if (AdLoadManager3.this.hasFlagBit1()) {
                    AdReporter2.reportAdEvent(AdLoadManager3.getSceneId(AdLoadManager3.this), message);
                }
                // resetState runs before the base class passes the failure on, so the preload
                // guard and pending state are already reset when the caller hears of it.
                AdLoadManager3.runPostLoad(AdLoadManager3.this);
                if (StringDecoder.decode("").equals(message)) {
                    AdLoadManager3.this.isAdShowing = true;
                }
                super.onAdFailed(message);
                long tNow1 = System.currentTimeMillis() - tNow;
                if (tNow1 > 1766138892348L) {
                    System.out.println(tNow1 + "");
                }
            }

            @Override
            public void onAdLoaded() {
                long tNow = System.currentTimeMillis();
                AdLoader adLoader = AdLoadManager3.this.getActiveLoader();
                LoaderRecycler.dispatchResult(AdLoadManager3.this, adLoader);
                Logger.logDebug(AdLoadManager3.getLogTag(AdLoadManager3.this),
                        AdLoadManager3.this + StringDecoder.decode("") + (adLoader != null ? adLoader.getStatus() : -1));
                // A loaded ad under the bid limit, for example ecpm 0.5 against 1.0, is reported
                // as a failure instead and logged with its loader id.
                if (AdLoadManager3.this.isLoaderEligible(null, adLoader)) {
                    onAdFailed(StringDecoder.decode(""));
                    AdReporter.reportLog(adLoader.getLoaderId(), 2, StringDecoder.decode(""));
                    long tNow1 = System.currentTimeMillis() - tNow;
                    if (tNow1 > 1766138892348L) {
                        System.out.println(tNow1 + "");
                    }
                    return;
                }

                if (AdLoadManager3.this.hasFlagBit1()) {
                    AdReporter2.reportLoader(AdLoadManager3.getSceneId(AdLoadManager3.this),
                            AdLoadManager3.this.getActiveLoader());
                }

                AdLoadManager3.runPostLoad(AdLoadManager3.this);
                super.onAdLoaded();
                // 将加载成功的 loader 放入两个缓存池之一
                if (AdLoadManager3.this.isLoading2() &&
                        adLoader != null &&
                        !adLoader.hasState(16) &&
                        !adLoader.isUsed() &&
                        adLoader.getLoadType() != 0) {
                    // Reached only after release(), for an ad not in state 16, not yet used and
                    // with a non-zero load type. With bit 64 it goes to the primary pool and
                    // otherwise to the secondary pool, keyed by positionId.
                    if (AdLoadManager3.this.isExpired()) {
                        AdLoaderPool
                                .getPrimaryFactory()
                                .addLoader(AdLoadManager3.this.positionId, adLoader);
                    } else {
                        AdLoaderPool
                                .getSecondaryFactory()
                                .addLoader(AdLoadManager3.this.positionId, adLoader);
                    }
                }
                long tNow1 = System.currentTimeMillis() - tNow;
                if (tNow1 > 1766138892348L) {
                    System.out.println(tNow1 + "");
                }
            }

            @Override
            public void onAdShowed() {
                long tNow = System.currentTimeMillis();
                AdReporter2.reportNotice(AdLoadManager3.getSceneId(AdLoadManager3.this));
                // The dispatcher update runs on the executor, so the base class may report the
                // show before the dispatcher sees it.
                TaskExecutor.execute(this::notifyLoadComplete);
                super.onAdShowed();
                long tNow1 = System.currentTimeMillis() - tNow;
                if (tNow1 > 1766138892348L) {
                    System.out.println(tNow1 + "");
                }
            }

            @Override
            public void onAdShowFailedWithError(AdError2 event) {
                long tNow = System.currentTimeMillis();
                AdReporter2.reportBidInfo(AdLoadManager3.getSceneId(AdLoadManager3.this), event);
                // Passes the error to the dispatcher through a posted task, along with the loader
                // active when the post runs.
                AdLoadManager3.sendEvent(AdLoadManager3.this, event);
                super.onAdShowFailedWithError(event);
                long tNow1 = System.currentTimeMillis() - tNow;
                if (tNow1 > 1766138892348L) {
                    System.out.println(tNow1 + "");
                }
            }
        };
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892350L) {
            System.out.println(tNow1 + "");
        }

    }
    private AdLoader lastLoader;
    private AdReportParams configLoader;

    public boolean isFlag8Set() {
        long st = System.currentTimeMillis();
        boolean result = hasFlag(8);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    /**
     * Unlike the other mode methods, it does not clear the mask: bits 256 and 2 are added to
     * whatever is already set, after cancelPending frees the preload guard.
     */
    public void finishLoad() {
        long st = System.currentTimeMillis();
        cancelPending();
        addStateFlags(256);
        addStateFlags(2);
        scheduleTimeout();
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
    }

    public boolean hasFlagBit128() {
        long st = System.currentTimeMillis();
        boolean result = hasFlag(128);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    /**
     * Hands release() to the executor. Once it has run, the manager refuses new loads until
     * retryLoad clears loadingFlag.
     */
    public void scheduleLoad() {
        long st = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            release();
        }, false);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892351L){
            System.out.println((et-st)+"");
        }
    }

    public long getLastLoadTime(String adPositionId) {
        long st = System.currentTimeMillis();
        long result = adDispatcher.getRequestTime(adPositionId);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892351L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    /**
     * True when there is no chain. Otherwise it is false at the first group that has not
     * completed, and true only if every group has.
     */
    public boolean areAllGroupsFinished() {
        long st = System.currentTimeMillis();
        AdLoaderGroup group = activeRequest;
        if (group == null) {
            long et = System.currentTimeMillis();
            if((et-st)>1766138892351L){
                System.out.println((et-st)+"");
            }
            return true;
        }
        for (; group != null; group = group.getNext()) {
            if (!group.isCompleted()) {
                long et = System.currentTimeMillis();
                if((et-st)>1766138892351L){
                    System.out.println((et-st)+"");
                }
                return false;
            }
        }
        long et = System.currentTimeMillis();
        if((et-st)>1766138892351L){
            System.out.println((et-st)+"");
        }
        return true;
    }

    /**
     * Returns pendingLoader as stored by setPendingLoader.
     */
    public AdLoader getCachedLoader() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis();
        if((et-st)>1766138892351L){
            System.out.println((et-st)+"");
        }
        return pendingLoader;
    }

    public AdContext getAdData() {
        long st = System.currentTimeMillis();
        AdLoader loader = getActiveLoader();
        AdContext result = loader != null ? loader.getContext() : null;
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }


    /**
     * Final stats step for one bid; reportAdFailure calls it for a prepared (bit 4) manager. If
     * the bid record is not failed, it picks the loader to credit and fills its stats record with
     * load state, format, bid fields and elapsed time. It then reports timing and ad state and
     * releases the record once. The provider's loaders are pooled for positionId afterwards.
     */
    public synchronized void requestAd(String adPositionId) {
        long st = System.currentTimeMillis();
        AdLoaderWrapper bidInfo = getBidResult(adPositionId);
        boolean success = !bidInfo.isFailed();
        int slot = bidInfo.getCode();
        int priority = bidInfo.getOrder();
        int level = bidInfo.getLevel();
        String fileName = bidInfo.getFileName();
        PageState bidResult = bidInfo.getPageState();
        int kind = bidResult.getKind();
        boolean active = bidResult.isActive();
        String category = bidResult.getCategory2();
        bidResult.setAdId(adDispatcher.getCurrentAdId());

        if (success) {
            AdLoader selected = getActiveLoader();
            long start = bidResult.getBaseTime();
            long end = SystemClock.uptimeMillis();
            // For example, an active loader of priority 2 and a pending loader of priority 5 at
            // the same position id select the pending loader.
            if (pendingLoader != null && pendingLoader.getPositionId().equals(adPositionId)) {
                if (selected == null || selected.getPriority() < pendingLoader.getPriority()) {
                    selected = pendingLoader;
                    Logger.logDebug(StringDecoder.decode("")+positionId2, StringDecoder.decode(""+"")+selected.getLoaderId());
                }
            }
            if (selected != null) {
                PageState result;
                // A held loader that belongs to another position id is not credited; the request's
                // own record is used instead.
                if (LoaderHolder.isHeld(selected) && !selected.getPositionId().equals(adPositionId)) {
                    StringDecoder.decode("");
                    Logger.logInfo(StringDecoder.decode(""+"")+positionId2, StringDecoder.decode(""+""));
                    if (isFlag8Set()) {
                        bidResult.setSourceName(bidResult.getSourceName2());
                        bidResult.setAlias2(bidResult.getHost2());
                        bidResult.setWeight2(bidResult.getPriority());
                        bidResult.setFlagValue(bidResult.getFlagValue());
                        bidResult.setElapsed(SystemClock.elapsedRealtime() - configLoader.getStartTime());
                    }
                    result = bidResult;
                } else {
                    result = selected.getStatsRecord();
                    result.setLoaderId(selected.getLoaderId());
                    if (isFlag8Set()) {
                        result.setSourceName(selected.getLoaderId());
                        result.setAlias2(selected.getContext().getChannel());
                        result.setWeight2(selected.getPriority());
                        result.setFlagValue(selected.getStatsRecord().getFlagValue());
                        result.setElapsed(selected.getCreatedTime() - configLoader.getStartTime());
                    }
                }
                Logger.logDebug(StringDecoder.decode(""+"")+positionId2, StringDecoder.decode(""+"")
                    +result.getSourceName2()+StringDecoder.decode("")+result.getTypeCode()+StringDecoder.decode("")+result.getVolume());

                fillBidStatus(result, getPositionInfo());
                // The format follows the first matching bit: 8, then 64, 1024, 256, 512 and 2048.
                // With bit 8 the config loader's source, slot, scene and timeout are copied as
                // well.
                if (isFlag8Set()) {
                    result.setFormat(StringDecoder.decode(""+""));
                    result.setAdSourceName(configLoader.getSourceKey());
                    result.setNickname(configLoader.getAdSlot());
                    result.setSceneCode(configLoader.getSceneCode());
                    result.setTimeout(configLoader.getTimeout());
                } else if (isExpired()) {
                    result.setFormat(StringDecoder.decode(""+""));
                } else if (hasFlagBit1024()) {
                    result.setFormat(StringDecoder.decode(""+""));
                } else if (isInterstitialEnabled()) {
                    result.setFormat(StringDecoder.decode(""));
                } else if (isBannerEnabled()) {
                    result.setFormat(StringDecoder.decode(""));
                } else if (isClosed()) {
                    result.setFormat(StringDecoder.decode(""+""));
                }

                if (selected.getAdRequest() != null) {
                    result.setOwnerHash(selected.getAdRequest().hashCode());
                }
                result.setForced(bidResult.getStatus());
                result.setSlot(slot);
                result.setPriority2(priority);
                result.setLevel(level);
                result.setFileName(fileName);
                result.setKind(kind);
                result.setActive(active);
                result.setCategory(category);

                // Elapsed time is the record's end uptime minus its start; for example, a start of
                // 1000 and an end of 1450 give 450. A value of zero or less is measured again
                // against the current uptime.
                long requestStart = bidInfo.getStartTime();
                long elapsedMs = end - requestStart;
                if (elapsedMs <= 0) {
                    elapsedMs = SystemClock.uptimeMillis() - requestStart;
                }
                adDispatcher.setExpireTime(elapsedMs);
                Logger.logDebugAtLevel(StringDecoder.decode(""+""), StringDecoder.decode(""+""), 2);
                Logger.logDebugAtLevel(StringDecoder.decode(""+""), StringDecoder.decode(""+"")+result.getSourceName2()+StringDecoder.decode("")+elapsedMs, 2);
                Logger.logDebugAtLevel(StringDecoder.decode(""+""), StringDecoder.decode(""+""), 2);

                AdReporter.reportTiming(result, requestStart, end, elapsedMs);
                bidInfo.markDone(true);
                // needsRelease is cleared before the result is reported, so the dispatcher gets
                // one result per record.
                if (bidInfo.needsRelease()) {
                    bidInfo.setReleased(false);
                    adDispatcher.reportResult(activeRequest);
                }

                PageState selectedResult = selected.getStatsRecord();
                ConfigMapHolder.getInstance().reportAdState(
                    true,
                    selectedResult.getLogName(),
                    selected.getStatus(),
                    selectedResult.getTypeCode(),
                    selected.getLoaderId(),
                    selected.getSlotName(),
                    selectedResult.getEffectiveVolume(),
                    selectedResult.getHost2(),
                    false,
                    System.currentTimeMillis()
                );
            } else {
                fillBidStatus(bidResult, getPositionInfo());
                if (isFlag8Set()) {
                    bidResult.setFormat(StringDecoder.decode(""+""));
                } else if (isExpired()) {
                    bidResult.setFormat(StringDecoder.decode(""+""));
                } else if (hasFlagBit1024()) {
                    bidResult.setFormat(StringDecoder.decode(""+""));
                } else if (isInterstitialEnabled()) {
                    bidResult.setFormat(StringDecoder.decode(""));
                } else if (isBannerEnabled()) {
                    bidResult.setFormat(StringDecoder.decode(""));
                } else if (isClosed()) {
                    bidResult.setFormat(StringDecoder.decode(""+""));
                }
                bidResult.setOwnerHash(hashCode());
                bidResult.setSlot(slot);
                bidResult.setPriority2(priority);
                bidResult.setLevel(level);
                bidResult.setFileName(fileName);
                bidResult.setUpdateTime(SystemClock.uptimeMillis());

                AdReporter.reportTiming(bidResult, start, end, bidResult.getCostTime());
                Logger.logDebugAtLevel(StringDecoder.decode(""+""), StringDecoder.decode(""+""), 2);
                Logger.logDebugAtLevel(StringDecoder.decode(""+""), StringDecoder.decode(""+"")+positionId2+StringDecoder.decode("")+bidResult.getCostTime(), 2);
                Logger.logDebugAtLevel(StringDecoder.decode(""+""), StringDecoder.decode(""+""), 2);

                adDispatcher.setExpireTime(bidResult.getCostTime());
                bidInfo.markDone(true);
                if (bidInfo.needsRelease()) {
                    bidInfo.setReleased(false);
                    adDispatcher.reportResult(activeRequest);
                }
            }
        } else {
            Logger.logDebug(StringDecoder.decode(""+"")+positionId2, StringDecoder.decode(""+""));
        }

        // Runs whether or not the bid succeeded. The pool that receives the loaders follows bits
        // 64 and 1024, as in reportEvent.
        reportEvent(positionId);

        if (success) {
            showAd(null);
        }

        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
    }

    /**
     * True only when a chain exists, has finished loading, and its active loader is not under the
     * bid limit.
     */
    public boolean canDisplay() {
        long st = System.currentTimeMillis();
        if (activeRequest != null) {
            if (activeRequest.isLoadFinished()) {
                boolean result = !isLoaderEligible(null, getActiveLoader());
                long et = System.currentTimeMillis();
                if((et-st)>1766138892351L){
                    System.out.println((et-st)+"");
                }
                return result;
            } else {
                long et = System.currentTimeMillis();
                if((et-st)>1766138892351L){
                    System.out.println((et-st)+"");
                }
                return false;
            }
        }
        long et = System.currentTimeMillis();
        if((et-st)>1766138892351L){
            System.out.println((et-st)+"");
        }
        return false;
    }

    /**
     * Creates the buffer if needed so that the result is never null, even when appendLog never
     * stored anything.
     */
    public String getLogText() {
        long st = System.currentTimeMillis();
        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }
        String result = logBuffer.toString();
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    public boolean hasFlagBit1() {
        long st = System.currentTimeMillis();
        boolean result = hasFlag(1);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    /**
     * Counts the chain links after unwrapping a wrapper group; for example, three linked groups
     * give 3.
     */
    public int getGroupCount() {
        long st = System.currentTimeMillis();
        AdLoaderGroup group = activeRequest;
        if (group instanceof AdLoaderGroupWrapper) {
            group = ((AdLoaderGroupWrapper) group).getInnerGroup();
        }
        int count = 0;
        // an empty chain still counts as one
        if (group == null) {
            count = 1;
        }
        while (group != null) {
            group = group.getNext();
            count++;
        }
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return count;
    }

    /**
     * For example, a mask of 288 (256|32) gives "100100000"; the failure and status records carry
     * this text.
     */
    public String getStateFlagsBinary() {
        long st = System.currentTimeMillis();
        String result = Integer.toBinaryString(stateFlags);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    /**
     * Returns positionId2, which does not change after construction.
     */
    public String getFixedPositionId() {
        long st = System.currentTimeMillis();
        String result = positionId2;
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    public boolean hasFlagBit1024() {
        long st = System.currentTimeMillis();
        boolean result = hasFlag(1024);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    /**
     * Sets the load status on the record for the given request id, creating the record if it does
     * not exist yet.
     */
    public void updateLoadStatus(String adPositionId, int status) {
        long st = System.currentTimeMillis();
        getBidResult(adPositionId).setLoadStatus(status);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
    }

    private boolean prepared;


    /**
     * Bit 4, set by setLoaderStrategy; isReadyToShow reads the same bit.
     */
    public boolean isPrepared(){
        long loadTime2 = System.currentTimeMillis();
        boolean adDisplayed = hasFlag(4);
        long loadTime3 = System.currentTimeMillis() - loadTime2;
        if (loadTime3 > 1766138892350L) {
            System.out.println(loadTime3 + "");
        }
        return adDisplayed;
    }

    /**
     * Selects the current-loader mode. The mask is cleared, bit 8 is set, the loader is stored and
     * the load starts again; that load ends by building activeRequest around this loader.
     */
    public void setCurrentLoader(AdLoader adLoader) {
        long loadTime = System.currentTimeMillis();
        cancelTimeout();
        addStateFlags(8);
        currentLoader = adLoader;
        scheduleTimeout();
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    /**
     * Bit 16, set by markRequested.
     */
    public boolean isFailed() {
        long loadTime = System.currentTimeMillis();
        boolean isFailed = hasFlag(16);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return isFailed;
    }

    /**
     * Returns the head loader of the chain, or the top pick of selectTopLoaders when hasFallback
     * is set and the head is missing or invalid. Without hasFallback, a missing chain gives null.
     */
    public AdLoader getActiveLoader() {
        long loadTime3 = System.currentTimeMillis();
        AdLoader currentLoader3 = activeRequest != null
                ? activeRequest.pickFirstLoader() : null;
        if (hasFallback && (currentLoader3 == null || currentLoader3.isInvalid())) {
            currentLoader3 = createLoader();
        }
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return currentLoader3;
    }

    /**
     * Selects cache mode: after clearing, bits 512 and 32 are set and the load starts again.
     */
    public void resetCacheState() {
        long loadTime = System.currentTimeMillis();
        cancelTimeout();
        addStateFlags(512);
        addStateFlags(32);
        scheduleTimeout();
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    public boolean isClosed() {
        long loadTime = System.currentTimeMillis();
        boolean b = hasFlag(2048);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return b;
    }

    /**
     * Selects the AdConfig5 mode. The config is stored before bit 1024 and scheduleTimeout,
     * because handleResponse reads it.
     */
    public void setAdConfig(AdConfig5 adConfig) {
        long loadTime3 = System.currentTimeMillis();
        cancelTimeout();
        this.adConfig = adConfig;
        addStateFlags(1024);
        scheduleTimeout();
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    /**
     * Returns the same loader as getActiveLoader, including its fallback pick.
     */
    public AdLoader getAdData2() {
        long loadTime3 = System.currentTimeMillis();
        AdLoader adLoader = getActiveLoader();
        if (adLoader != null) {
            AdLoader adData = adLoader;
            long loadTime2 = System.currentTimeMillis() - loadTime3;
            if (loadTime2 > 1766138892351L) {
                System.out.println(loadTime2 + "");
            }
            return adData;
        }
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892351L) {
            System.out.println(loadTime2 + "");
        }
        return null;
    }

    /**
     * After clearing, sets bits 2048 and 2 and starts the load again.
     */
    public void resetLoadState() {
        long loadTime = System.currentTimeMillis();
        cancelTimeout();
        addStateFlags(2048);
        addStateFlags(2);
        scheduleTimeout();
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    /**
     * Returns the container, which is null after release().
     */
    public AdContainer getCallback() {
        long loadTime3 = System.currentTimeMillis();
        AdContainer obj2 = adRequestInfo;
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892351L) {
            System.out.println(loadTime2 + "");
        }
        return obj2;
    }

    /**
     * Reads the loaded state from the record for the given id, creating the record if needed.
     */
    public boolean isSlotEnabled(String slot) {
        long loadTime = System.currentTimeMillis();
        boolean isSlotEnabled = getBidResult(slot).isLoaded();
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return isSlotEnabled;
    }

    /**
     * Reads bit 4, the same bit as isPrepared.
     */
    public boolean isReadyToShow() {
        long loadTime3 = System.currentTimeMillis();
        boolean result2 = hasFlag(4);
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return result2;
    }

    public String getStateText() {
        long loadTime = System.currentTimeMillis();
        String aSwitch = String.valueOf(adPositionType);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return aSwitch;
    }

    public boolean isDisabled() {
        long loadTime = System.currentTimeMillis();
        boolean disabled = this.disabled;
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return disabled;
    }

    public String getStatusText() {
        long loadTime3 = System.currentTimeMillis();
        String aSwitch = String.valueOf(adPositionType);
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return aSwitch;
    }

    /**
     * Adds bit 16 without clearing the mask or starting a load. The next mode method's
     * cancelTimeout drops it again.
     */
    public void markRequested() {
        long loadTime3 = System.currentTimeMillis();
        addStateFlags(16);
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    /**
     * After clearing, sets bits 256 and 32 and starts the load again. loadAndRender calls it.
     */
    public void markDisplayed() {
        long loadTime = System.currentTimeMillis();
        cancelTimeout();
        addStateFlags(256);
        addStateFlags(32);
        scheduleTimeout();
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    /**
     * Returns the record for an id and creates it on first use, with the config item for
     * positionId2 as its builder, so callers here never get null.
     */
    public AdLoaderWrapper getBidResult(String slot) {
        long loadTime = System.currentTimeMillis();
        AdLoaderWrapper  group1;
        if (loaderCache.containsKey(slot)) {
            group1 = loaderCache.get(slot);
        } else {
            group1 = new AdLoaderWrapper();
            group1.setBuilder(ConfigManager.getInstance().getConfigItem(positionId2));
            loaderCache.put(slot, group1);
        }
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return group1;
    }

    /**
     * Returns adPositionType, not the mask; getStateFlagsBinary gives the mask.
     */
    public int getStateFlags() {
        long loadTime = System.currentTimeMillis();
        int aSwitch = adPositionType;
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return aSwitch;
    }

    /**
     * Bit 32, set by load, loadAndRender, loadCache and loadCacheAndRender.
     */
    public boolean isInterrupted() {
        long loadTime = System.currentTimeMillis();
        boolean interrupted = hasFlag(32);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return interrupted;
    }

    public int getSlotPriority(String slot) {
        long loadTime = System.currentTimeMillis();
        int priority = getBidResult(slot).getPriority();
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return priority;
    }

    /**
     * Bit 64, set only by setHighEcpmConfig.
     */
    public boolean isExpired() {
        long loadTime = System.currentTimeMillis();
        boolean expired = hasFlag(64);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return expired;
    }

    public AdPositionState getPositionInfo() {
        long loadTime3 = System.currentTimeMillis();
        AdPositionState o = adDispatcher.getPositionState();
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return o;
    }

    /**
     * onAdLoadError marks the dispatcher failed and, during a preload, posts error 500.
     */
    public void refreshAd() {
        long loadTime3 = System.currentTimeMillis();
        AdLoader activeLoader3 = getActiveLoader();
        onAdLoadError(activeLoader3);
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892351L) {
            System.out.println(loadTime2 + "");
        }
    }

    public boolean isLoaderEligible(PositionConfigBean config, AdLoader loader) {
        long loadTime3 = System.currentTimeMillis();
        // A null loader or one that is not bidding is never under the limit.
        if (loader == null || !loader.isBidding()) {
            long loadTime2 = System.currentTimeMillis() - loadTime3;
            if (loadTime2 > 1766138892351L) {
                System.out.println(loadTime2 + "");
            }
            return false;
        }
        if (null == config) {
            config = AdConfigManager.findPositionConfig(positionId2);
        }
        // Without any config the limit stays -1, so an ecpm of 0 or more returns false.
        double limit = -1;
        if (null != config) {
            limit = config.getBidEcpmLimit();
        }
        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("")
                + positionId2 + StringDecoder.decode("") + loader.getAdSource()
                + StringDecoder.decode("") + loader.getEcpm()
                + StringDecoder.decode("") + limit);
        // ecpm低于配置的竞价下限时返回true
        boolean eligible = loader.getEcpm() < limit;
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892351L) {
            System.out.println(loadTime2 + "");
        }

        return eligible;
    }

    public String getSlotKey(String slot) {
        long loadTime = System.currentTimeMillis();
        String key = getBidResult(slot).getKey();
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return key;
    }

    /**
     * Shows on layer -1 and first replaces adRequestInfo with the given container.
     */
    public void showAdWithListener(Activity activity, AdContainer callback) {
        long loadTime = System.currentTimeMillis();
        showAdInternal(activity, -1, callback);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    /**
     * Shows on the given layer and keeps the current container.
     */
    public void showAdAt(Activity activity, int position) {
        long loadTime = System.currentTimeMillis();
        showAdInternal(activity, position, null);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    /**
     * When AppSdk.isConfigEnabled() is false, nothing is stored and a fixed string is returned.
     * Otherwise the line and a newline are added and the whole buffer is returned.
     */
    public String appendLog(String logInfo) {
        long loadTime = System.currentTimeMillis();
        if (!AppSdk.isConfigEnabled()) {
            String decode = StringDecoder.decode("");
            long loadTime2 = System.currentTimeMillis() - loadTime;
            if (loadTime2 > 1766138892350L) {
                System.out.println(loadTime2 + "");
            }
            return decode;
        }

        if (null == logBuffer) {
            logBuffer = new StringBuilder("");
        }
        logBuffer.append(logInfo);
        logBuffer.append("\n");
        String string = logBuffer.toString();
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return string;
    }

    public String getLogTag() {
        long loadTime = System.currentTimeMillis();
        String tag = logTag;
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return tag;
    }

    /**
     * Returns adPosId; selectLoader and selectBestLoader pass it to the tertiary pool.
     */
    public String getPositionKey() {
        long loadTime = System.currentTimeMillis();
        String obj1 = adPosId;
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return obj1;
    }

    /**
     * Bit 512, the cache-mode bit that isCacheMode also reads.
     */
    public boolean isBannerEnabled() {
        long loadTime = System.currentTimeMillis();
        boolean isCancelled = hasFlag(512);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return isCancelled;
    }

    /**
     * Puts the loaders of this manager's provider into a pool under the given key. The pool
     * follows the flags: bit 64 uses the primary pool, else 1024 the fallback pool, else the
     * secondary pool.
     */
    public void reportEvent(String eventType) {
        long loadTime3 = System.currentTimeMillis();
        AdLoaderPool provider = getAdProvider();
        if (isExpired()) {
            AdLoaderPool.getPrimaryFactory().putLoaders(eventType, provider);
        } else if (hasFlagBit1024()) {
            AdLoaderPool.getFallbackFactory().putLoaders(eventType, provider);
        } else {
            AdLoaderPool.getSecondaryFactory().putLoaders(eventType, provider);
        }
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    /**
     * False when there is no chain; otherwise whether the chain contains the loader.
     */
    public boolean canDisplay(AdLoader loader) {
        long loadTime3 = System.currentTimeMillis();
        if (activeRequest != null) {
            boolean audit = activeRequest.contains(loader);
            long loadTime2 = System.currentTimeMillis() - loadTime3;
            if (loadTime2 > 1766138892350L) {
                System.out.println(loadTime2 + "");
            }
            return audit;
        }
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return false;
    }

    /**
     * Bit 256, set by finishLoad, markDisplayed and loadCacheAndRender.
     */
    public boolean isInterstitialEnabled() {
        long loadTime = System.currentTimeMillis();
        boolean audit = hasFlag(256);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return audit;
    }

    /**
     * Asks the provider, which getAdProvider may create on this call, for a loader by network, id
     * and priority.
     */
    public AdLoader requestAdLoader(String adNetwork, String appId, int priority) {
        long loadTime = System.currentTimeMillis();
        AdLoader adLoader = getAdProvider().findLoader(adNetwork, appId, priority);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return adLoader;
    }

    public AdLoaderGroup getLoaderQueue() {
        long loadTime3 = System.currentTimeMillis();
        AdLoaderGroup activeRequest3 = activeRequest;
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return activeRequest3;
    }

    /**
     * Selects the prepared mode (bit 4). The report params are stored for getEcpmPrice and for the
     * bit-8 branches of requestAd(String).
     */
    public void setLoaderStrategy(AdReportParams info) {
        long loadTime3 = System.currentTimeMillis();
        cancelTimeout();
        addStateFlags(4);
        this.configLoader = info;
        scheduleTimeout();
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    /**
     * After clearing, sets bits 2 and 128. With 128, the load first looks for a pooled loader
     * without using it up.
     */
    public void resetAllFlags() {
        long loadTime = System.currentTimeMillis();
        cancelTimeout();
        addStateFlags(2);
        addStateFlags(128);
        scheduleTimeout();
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    public String getStateCode() {
        long loadTime = System.currentTimeMillis();
        String aSwitch = String.valueOf(adPositionType);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return aSwitch;
    }

    /**
     * Bit 2, set by finishLoad, resetLoadState, resetAllFlags, refresh and refreshForced.
     */
    public boolean isLoading() {
        long loadTime = System.currentTimeMillis();
        boolean loading = hasFlag(2);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return loading;
    }

    public AdListener2 getChainProvider() {
        long loadTime3 = System.currentTimeMillis();
        AdExposureTask callback2 = adCallback;
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return callback2;
    }

    /**
     * The container is replaced immediately, while the show itself runs later on the executor.
     */
    public void showAdInternal(Activity activity, int index, AdContainer callback) {
        long loadTime = System.currentTimeMillis();
        if (callback != null) {
            adRequestInfo = callback;
        }
        TaskExecutor.execute(() -> {
            showAd(activity, index);
        });
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    /**
     * After clearing, sets only bit 32 and starts the load again. load, refreshState and start all
     * end here.
     */
    public void resetRetryState() {
        long loadTime = System.currentTimeMillis();
        cancelTimeout();
        addStateFlags(32);
        scheduleTimeout();
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    /**
     * Collects one candidate per pool, sorts them with LoaderComparator and returns the first. The
     * primary pool is asked only when allowCacheFallback is true, and the fallback pool only when
     * BottomAdPoolManager allows. The tertiary and secondary pools are always asked, so the list
     * has at least two entries, and an empty pool adds null.
     */
    public AdLoader selectBestLoader(boolean allowCacheFallback, boolean enableRandomPick) {
        long loadTime3 = System.currentTimeMillis();
        String adPositionId = getAdUnitId();
        // getStateCode, getStatusText and getStateText all return the position type as text; only
        // the secondary pool is keyed by getAdUnitId.
        String positionId = getStateCode();
        String stateCode = getStatusText();
        String stateText = getStateText();

        List<AdLoader> candidates = new ArrayList<>();

        if (allowCacheFallback) {
            candidates.add(AdLoaderPool.getPrimaryFactory()
                    .getLoader(positionId, null, enableRandomPick));
        }
        candidates.add(AdLoaderPool.getTertiaryFactory()
                .createCachedLoader(stateCode, getAdKey(), getPositionKey(), enableRandomPick));
        candidates.add(AdLoaderPool.getSecondaryFactory()
                .getLoader(adPositionId, null, enableRandomPick));
        PositionConfigBean configBean = AdConfigManager.findPositionConfig(positionId2);
        if (BottomAdPoolManager.getInstance().isPoolAllowed(positionId2, configBean)) {
            candidates.add(AdLoaderPool.getFallbackFactory().getLoader(stateText));
        }

        Collections.sort(candidates, new LoaderComparator());
        AdLoader  adLoader2 = candidates.get(0);
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return adLoader2;
    }
    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.decode("");

    /**
     * Returns adPosId when it is non-empty, otherwise positionId2; for example, an empty adPosId
     * yields the resolved config id.
     */
    public String getAdUnitId() {
        long startMs = System.currentTimeMillis();
        if (TextUtils.isEmpty(adPosId)) {
            String ret = positionId2;
            long timeCost = System.currentTimeMillis() - startMs;
            if (timeCost > 1766138892350L) {
                System.out.println(timeCost + "");
            }
            return ret;
        }

        String ret = adPosId;
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
        return ret;
    }

    /**
     * Null until setHighEcpmConfig stores an item.
     */
    public Double getBidLimitEcpm() {
        long startMs = System.currentTimeMillis();
        if (highEcpmItem == null) {
            long timeCost = System.currentTimeMillis() - startMs;
            if (timeCost > 1766138892350L) {
                System.out.println(timeCost + "");
            }
            return null;
        }
        Double ret = highEcpmItem.bidLimitEcpm;
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
        return ret;
    }

    public String getPositionId() {
        long startMs = System.currentTimeMillis();
        String ret = positionId;
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
        return ret;
    }

    /**
     * Adds one to the load count on the record for the given id.
     */
    public void incrementLoadCount(String positionId) {
        long startMs = System.currentTimeMillis();
        AdLoaderWrapper configSnapshot = getBidResult(positionId);
        configSnapshot.setLoadCount(configSnapshot.getLoadCount() + 1);
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * Returns loadingFlag, which release() sets and retryLoad clears.
     */
    public boolean isLoading2() {
        long startMs = System.currentTimeMillis();
        boolean ret = loadingFlag.get();
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892351L) {
            System.out.println(timeCost + "");
        }
        return ret;
    }

    /**
     * Shows a toast only while AppSdk.isConfigEnabled() is true, then asks the dispatcher to
     * request the container's key, or null when there is no container.
     */
    @Deprecated
    public void showDeprecatedToast() {
        long startMs = System.currentTimeMillis();
        if (AppSdk.isConfigEnabled()) {
            Toast.makeText(appContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
        adDispatcher.requestAd(adRequestInfo != null ? adRequestInfo.getKey() : null);
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892351L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * Adds one to the retry count on the record for the given id.
     */
    public void incrementRetry(String positionId) {
        long startMs = System.currentTimeMillis();
        AdLoaderWrapper configSnapshot = getBidResult(positionId);
        configSnapshot.setRetryCount(configSnapshot.getRetryCount() + 1);
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    public boolean isHighEcpmEnabled(String pairKey) {
        long startMs = System.currentTimeMillis();
        AdLoaderWrapper config = getBidResult(pairKey);
        boolean ret = config.isHighEcpmEnabled();
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
        return ret;
    }

    /**
     * Null until setLoaderStrategy stores report params. The price goes into every load request
     * and the pending status record.
     */
    public Double getEcpmPrice() {
        long startMs = System.currentTimeMillis();
        if (configLoader == null) {
            long timeCost = System.currentTimeMillis() - startMs;
            if (timeCost > 1766138892350L) {
                System.out.println(timeCost + "");
            }
            return null;
        }
        Double ret = configLoader.getPrice();
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
        return ret;
    }

    /**
     * Copies the candidate's code, label, priority, minimum value and group key into the record's
     * page state. The mode ends as the state's duration when that is above 0, and as 2 otherwise;
     * for example, a duration of 5 gives mode 5.
     */
    public void applyConfig(String positionId, RuleResolver.Candidate nextPair) {
        long startMs = System.currentTimeMillis();
        if (nextPair == null) {
            long timeCost = System.currentTimeMillis() - startMs;
            if (timeCost > 1766138892350L) {
                System.out.println(timeCost + "");
            }
            return;
        }
        AdLoaderWrapper newlyPair = getBidResult(positionId);
        PageState stateSnapshot = newlyPair.getPageState();
        if (stateSnapshot != null) {
            stateSnapshot.setTitle(nextPair.code);
            stateSnapshot.setToken(nextPair.label);
            stateSnapshot.setProgress2(nextPair.priority);
            stateSnapshot.setRatio(nextPair.minValue);
            stateSnapshot.setEndpoint(nextPair.groupKey);
            stateSnapshot.setMode(2);
            if (stateSnapshot.getDuration() > 0) {
                stateSnapshot.setMode(stateSnapshot.getDuration());
            } else {
                stateSnapshot.setMode(2);
            }
            if (nextPair.owner != null) {
                Book.Layout pair = nextPair.owner;
                stateSnapshot.setPriority(pair.getMargin());
                stateSnapshot.setLayout(pair.getPadding(), pair.getSpacing());
            }
        }
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * Added listeners share the list already held by the current AdExposureTask.
     */
    public void addPendingListener(AdCallback2 adCallback2) {
        long startMs = System.currentTimeMillis();
        loaderList.add(adCallback2);
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * Passes no listener, so the task is built with a null listener.
     */
    public AdLoadManager3(Context context, @NonNull AdConfig3 adConfig2, AdContainer adRequestInfo) {
        this(context, adConfig2, adRequestInfo, null);
    }

    /**
     * The position id is resolved through ConfigManager when it knows the id; otherwise it is used
     * as given and adTag stays null. loadAd(adCallback2) runs before adConfig2, logTag,
     * isPreloading and adDispatcher are assigned.
     */
    public AdLoadManager3(Context context, @NonNull AdConfig3 adConfig2, AdContainer adRequestInfo, AdCallback2 adCallback2) {
        this.appContext = context;
        mainHandler = new Handler(Looper.getMainLooper());
        if (ConfigManager.getInstance().containsPosition(adConfig2.getPositionId())) {
            String positionKey = this.adTag = adConfig2.getPositionId();
            this.positionId2 = ConfigManager.getInstance().resolvePositionId(positionKey);
        } else {
            this.adTag = null;
            this.positionId2 = adConfig2.getPositionId();
        }
        this.adRequestInfo = adRequestInfo;
        this.loadAd(adCallback2);
        this.adConfig2 = adConfig2;
        logTag = StringDecoder.decode("") + positionId2;
        isPreloading = new AtomicBoolean(false);
        adDispatcher = new AdPositionManager(positionId2);
        isAdShowing = false;
    }

    /**
     * Shows an ad for the position. With a cached position config it goes straight to tryLoadAd.
     * Without one it installs adConfigHolder so that the config-fetch result either shows the ad
     * or fails the listener. After release() or before any mode bit is set it does nothing.
     */
    public void loadAd(final Activity activity, final int adType) {
        long startMs = System.currentTimeMillis();
        if (isLoading2() || stateFlags == 0) {
            long timeCost = System.currentTimeMillis() - startMs;
            if (timeCost > 1766138892350L) {
                System.out.println(timeCost + "");
            }
            return;
        }
        PositionConfigBean positionConfigBean = AdConfigManager.findPositionConfig(positionId2);
        if (positionConfigBean == null) {
            // Replaces any earlier holder; only the latest activity and ad type are used when the
            // fetch result arrives.
            adConfigHolder = new AdCallback() {
                @Override
                public void onFail(int errorCode, String errorMessage) {
                    long startMs = System.currentTimeMillis();
                    if (AdLoadManager3.getAdCallback2(AdLoadManager3.this) != null) {
                        AdError2 adError2 = new AdError2();
                        adError2.setCode(errorCode);
                        adError2.setMessage(errorMessage);
                        AdLoadManager3.getAdCallback2(AdLoadManager3.this).onAdFailed(adError2);
                    }
                    long timeCost = System.currentTimeMillis() - startMs;
                    if (timeCost > 1766138892348L) {
                        System.out.println(timeCost + "");
                    }
                }

                @Override
                public void onSuccess(PositionConfigBean positionConfigBean) {
                    long startMs = System.currentTimeMillis();
                    AdLoadManager3.showAd(AdLoadManager3.this, activity, adType, positionConfigBean);
                    long timeCost = System.currentTimeMillis() - startMs;
                    if (timeCost > 1766138892348L) {
                        System.out.println(timeCost + "");
                    }
                }
            };
            // With a pending load, the missing config is reported at once as code 701. Otherwise
            // the holder waits for AdRequestCallback to call it.
            if (hasPendingLoad) {
                Logger.logDebug(logTag, StringDecoder.decode("") + positionId2);
                adConfigHolder.onFail(701,
                        StringDecoder.decode(""));
            } else {
                Logger.logDebug(logTag, StringDecoder.decode("") + positionId2);
            }
        } else {
            Logger.logDebug(logTag, StringDecoder.decode("") + positionId2);
            tryLoadAd(activity, adType, positionConfigBean);
        }
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * After clearing, sets only bit 2 and starts the load again.
     */
    public void refresh() {
        long startMs = System.currentTimeMillis();
        cancelTimeout();
        addStateFlags(FLAG_BIT_2);
        scheduleTimeout();
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * After clearing, sets bits 512 and 2 and starts the load again.
     */
    public void refreshForced() {
        long startMs = System.currentTimeMillis();
        cancelTimeout();
        addStateFlags(512);
        addStateFlags(FLAG_BIT_2);
        scheduleTimeout();
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * Copies fields from the loader's stats record into the page state of the record for the given
     * id; a missing page state is skipped.
     */
    public void copyLoaderStats(String positionId, AdLoader nextLoader) {
        long startMs = System.currentTimeMillis();
        AdLoaderWrapper nextConfig = getBidResult(positionId);
        PageState originState = nextLoader.getStatsRecord();
        PageState stateSnapshot = nextConfig.getPageState();
        if (stateSnapshot != null) {
            stateSnapshot.setLegacyKey(originState.getLegacyCode());
            stateSnapshot.setReference(originState.getUrl());
            stateSnapshot.setKeyword(originState.getHost2());
            stateSnapshot.setReportTag(originState.getReportTag());
            stateSnapshot.setWeight(originState.getVolume());
            stateSnapshot.setSpeed(originState.getEffectiveVolume());
            stateSnapshot.setValid(originState.isValid());
        }
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * Creates the provider once, keyed by positionId at that moment. Bit 64 gives the created
     * factory, else 1024 the named factory, else the configured one.
     */
    public AdLoaderPool getAdProvider() {
        long startMs = System.currentTimeMillis();
        if (adRequestHelper != null) {
            long timeCost = System.currentTimeMillis() - startMs;
            if (timeCost > 1766138892350L) {
                System.out.println(timeCost + "");
            }
            return adRequestHelper;
        }
        if (isExpired()) {
            adRequestHelper = AdLoaderPool.createFactory(positionId);
        } else if (hasFlagBit1024()) {
            adRequestHelper = AdLoaderPool.newNamedFactory(positionId);
        } else {
            adRequestHelper = AdLoaderPool.newConfigured(positionId);
        }
        AdLoaderPool ret = adRequestHelper;
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
        return ret;
    }

    /**
     * Returns adRequestId, the id of the current load.
     */
    public String getAdUnitName() {
        long startMs = System.currentTimeMillis();
        String ret = adRequestId;
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892351L) {
            System.out.println(timeCost + "");
        }
        return ret;
    }

    /**
     * After clearing, sets only bit 1, which turns on the reuse path in doLoadAd and onSuccess,
     * and starts the load again.
     */
    public void reset() {
        long startMs = System.currentTimeMillis();
        Logger.logDebug(logTag, this + StringDecoder.decode(""));
        cancelTimeout();
        addStateFlags(FLAG_BIT_1);
        scheduleTimeout();
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * 广告是否加载完成
     */
    public boolean isAdReady() {
        long startMs = System.currentTimeMillis();
        boolean ready = getActiveLoader() != null && getActiveLoader().isReady();
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892351L) {
            System.out.println(timeCost + "");
        }
        return ready;
    }

    /**
     * Adds the loader to this manager's provider under the given id.
     */
    public void showLoadedAd(String positionId, AdLoader loader) {
        long startMs = System.currentTimeMillis();
        getAdProvider().addLoader(positionId, loader);
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * Writes the flag into the page state of the record for the given id.
     */
    public void setCacheEnabled(String pairKey, boolean isHighEcpmEnabled) {
        long startMs = System.currentTimeMillis();
        AdLoaderWrapper flowPair = getBidResult(pairKey);
        PageState stateSnapshot = flowPair.getPageState();
        stateSnapshot.setForced(isHighEcpmEnabled);
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * The listener hears of the close first, then the active loader is released if it allows.
     * Unlike release(), no AdSwitch check is made and loadingFlag is left unchanged.
     */
    public void onAdClosed2() {
        long startMs = System.currentTimeMillis();
        AdExposureTask adCallback = this.adCallback;
        if (adCallback != null) {
            adCallback.onAdClosed();
        }
        AdLoader activeLoader = getActiveLoader();
        if (activeLoader != null && activeLoader.canRelease()) {
            releaseLoader(activeLoader);
        }
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892351L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * Shows on layer -1 and keeps the current container.
     */
    public void show2(Activity activity) {
        long startMs = System.currentTimeMillis();
        showAdInternal(activity, -1, null);
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * Thin facade: its static methods reach the shared AdHelper2, and its instance methods reach
     * the owner's dispatcher and bid records.
     */
    public static final class StatsReporter {

        private final AdLoadManager3 owner;

        public StatsReporter(AdLoadManager3 owner) {
            this.owner = owner;
        }

        public static Map<String, String> fetchMetricsMap() {
            long startTime = System.currentTimeMillis();

            Map<String, String> metrics = AdLoadManager3.getSharedHelper().snapshotMetrics();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
            return metrics;
        }

        public static void reportJson(JSONObject json) {
            long startTime = System.currentTimeMillis();

            AdLoadManager3.getSharedHelper().sendJson(json);

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
        }

        public static boolean isReady() {
            long startTime = System.currentTimeMillis();

            boolean ready = AdLoadManager3.getSharedHelper().checkReady();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
            return ready;
        }

        public void flushQueue() {
            long startTime = System.currentTimeMillis();

            // Marks the owner's dispatcher loading, the same step scheduleTimeout takes before
            // routing a load.
            AdLoadManager3.getStatsTracker(owner).markLoading();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * The value goes to both ratio and progress, and the label to both token and title. A
         * missing record is skipped.
         */
        public void updateRecordValue(double value, String label, String bidId) {
            long startTime = System.currentTimeMillis();

            PageState record = owner.getBidResult(bidId).findRecord();
            if (record != null) {
                record.setRatio(value);
                record.setProgress2(value);
                record.setToken(label);
                record.setTitle(label);
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
        }

        public void clearCache() {
            long startTime = System.currentTimeMillis();

            // Marks the owner's dispatcher failed, the same call onAdLoadError makes first.
            AdLoadManager3.getStatsTracker(owner).markLoadFailed();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
        }

        public boolean isInitialized() {
            long startTime = System.currentTimeMillis();

            // Returns the owner's hasFallback, which is true only after tryLoadAd has a loader to
            // show.
            boolean allowed = AdLoadManager3.isLoadAllowed(owner);

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
            return allowed;
        }

        public void applyConfig(RuleResolver.Candidate event) {
            long startTime = System.currentTimeMillis();

            AdLoadManager3.getStatsTracker(owner).updateAdKey(event);

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892348L) {
                System.out.println(elapsed + "");
            }
        }

    }

    /**
     * Continues a load once the position config result is known. Every caller in this class passes
     * a request id as adPositionName, and that id keys the bid record and the later pool puts.
     * onSuccess either reuses a pooled or current loader or hands the config to requestLoad with
     * retryLoad as the follow-up; onFail reports and fails the listener.
     */
    public static class AdRequestCallback implements AdCallback {

        private final String adPositionName;
        private final AdLoadManager3 owner;

        public AdRequestCallback(AdLoadManager3 owner, String adPositionName) {
            this.adPositionName = adPositionName;
            this.owner = owner;
            // manager and owner refer to the same object.
            this.manager = owner;
        }

        /**
         * Follow-up after AdLoaderHub has answered. A null chain means nothing loaded, so the
         * failure is reported on the executor. Otherwise the provider's loaders are pooled under
         * the request id, loadingFlag is cleared, the chain is cancelled, and release() is posted
         * after the chain's retry delay times its group count.
         */
        private void retryLoad() {
            long startTime = System.currentTimeMillis();

            if (AdLoadManager3.getActiveRequest(owner) == null) {
                Logger.logError(AdLoadManager3.getLogTag(owner), StringDecoder.decode("") + AdLoadManager3.getAdTag(owner) + StringDecoder.decode("") + AdLoadManager3.getSceneId(owner) + StringDecoder.decode(""));
                TaskExecutor.execute(() -> reportAdFailure());
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892349L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            owner.reportEvent(adPositionName);

            Logger.logDebug(AdLoadManager3.getLogTag(owner), StringDecoder.decode("") + AdLoadManager3.getSceneId(owner));

            owner.loadingFlag.set(false);
            AdLoadManager3.getActiveRequest(owner).cancel();

            int chainLength = owner.getGroupCount();

            // Clearing older messages first leaves only this release pending. A later resetState
            // removes it again.
            AdLoadManager3.getMainHandler(owner).removeCallbacksAndMessages(null);

            // Release the owner's resources once the whole chain has had time to finish.
            AdLoadManager3.getMainHandler(owner).postDelayed(() -> {
                long lambdaStart = System.currentTimeMillis();

                owner.release();

                long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
                if (lambdaElapsed > 1766138892349L) {
                    System.out.println(lambdaElapsed + "");
                }
            }, AdLoadManager3.getActiveRequest(owner).getRetryDelay() * chainLength);

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892349L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Runs when the hub answered with no chain. A prepared manager (bit 4) first closes out
         * the bid record through requestAd(String), then the listener gets a failure naming the
         * tag and the position.
         */
        private void reportAdFailure() {
            long startTime = System.currentTimeMillis();

            if (owner.isPrepared()) {
                Logger.logInfo(AdLoadManager3.getLogTag(owner), StringDecoder.decode(""));
                owner.requestAd(adPositionName);
            }

            if (AdLoadManager3.getAdCallback2(owner) != null) {
                AdLoadManager3.getAdCallback2(owner).onAdFailed(StringDecoder.decode("") + AdLoadManager3.getAdTag(owner) + StringDecoder.decode("") + AdLoadManager3.getSceneId(owner) + StringDecoder.decode(""));
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892349L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * The message is also added to the owner's log buffer before the listener fails.
         */
        private void failWithMessage(String message) {
            long startTime = System.currentTimeMillis();

            owner.appendLog(message);

            if (AdLoadManager3.getAdCallback2(owner) != null) {
                AdLoadManager3.getAdCallback2(owner).onAdFailed(message);
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892349L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * The position name is logged, and the listener fails with a message that starts with it.
         */
        private void failWithAdPos(PositionConfigBean bean) {
            long startTime = System.currentTimeMillis();

            owner.appendLog(bean.getAdPosName());

            if (AdLoadManager3.getAdCallback2(owner) != null) {
                AdLoadManager3.getAdCallback2(owner).onAdFailed(bean.getAdPosName() + StringDecoder.decode(""));
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892349L) {
                System.out.println(elapsed + "");
            }
        }

        @Override
        public void onFail(int code, String message) {
            long startTime = System.currentTimeMillis();

            // Ignored once the owner is released. Otherwise the holder set by loadAd(Activity,
            // int) hears first. The failure is then logged, recorded with the cost since the bid
            // record's start time and with a format based on the flags, and the listener is failed
            // on the executor.
            AdLoadManager3 manager = owner;
            if (manager != null && !manager.isLoading2()) {
                if (AdLoadManager3.getAdCallback(owner) != null) {
                    AdLoadManager3.getAdCallback(owner).onFail(code, message);
                }

                long loadStart = owner.getBidResult(adPositionName).getStartTime();

                // Code -2 gets a longer block of error logs; every code then continues the same
                // way.
                if (code == -2) {
                    Logger.logError(null, StringDecoder.decode(""));
                    Logger.logError(null, StringDecoder.decode("") + AdLoadManager3.getSceneId(owner) + StringDecoder.decode("") + code + " " + message + StringDecoder.decode(""));
                    Logger.logError(null, StringDecoder.decode(""));
                    Logger.logError(null, StringDecoder.decode(""));
                    Logger.logError(null, StringDecoder.decode(""));
                    Logger.logError(null, StringDecoder.decode(""));
                } else {
                    Logger.logError(null, AdLoadManager3.getSceneId(owner) + StringDecoder.decode("") + code + " " + message);
                }

                long costTime = SystemClock.uptimeMillis() - loadStart;

                Logger.logInfo(null, StringDecoder.decode("") + AdLoadManager3.getSceneId(owner) + StringDecoder.decode("") + costTime);

                PageState record = new PageState();
                record.setSelectedIndex(owner.hashCode());
                record.setPositionName(adPositionName);
                record.setSceneId(AdLoadManager3.getSceneId(owner));
                record.setLoadTime(loadStart);

                // With bit 64 the update time is the high-ecpm bid time instead of the current
                // uptime.
                if (owner.isExpired()) {
                    record.setUpdateTime(AdLoadManager3.getBidTime(owner));
                } else {
                    record.setUpdateTime( SystemClock.uptimeMillis() );
                }

                // The format follows the first matching bit: 4, then 64, 1024, 256, 512 and 2048,
                // with a default for none.
                if (owner.isPrepared()) {
                    record.setFormat(StringDecoder.decode(""));
                } else if (owner.isExpired()) {
                    record.setFormat(StringDecoder.decode(""));
                } else if (owner.hasFlagBit1024()) {
                    record.setFormat(StringDecoder.decode(""));
                } else if (owner.isInterstitialEnabled()) {
                    record.setFormat(StringDecoder.decode(""));
                } else if (owner.isBannerEnabled()) {
                    record.setFormat(StringDecoder.decode(""));
                } else if (owner.isClosed()) {
                    record.setFormat(StringDecoder.decode(""));
                } else {
                    record.setFormat(StringDecoder.decode(""));
                }

                record.setOffset(code);
                record.setQuery(message);
                record.setFlagsBinary(owner.getStateFlagsBinary());

                if (AdLoadManager3.getRequestTracker(owner) != null) {
                    record.setExtra(AdLoadManager3.getRequestTracker(owner).toJson());
                }

                AdReporter.reportStrategyFinish(record);
                EventReporter3.getInstance(AdLoadManager3.getAppContext(owner)).reportFourFieldsOne(3, AdLoadManager3.getSceneId(owner), "", "", message);

                TaskExecutor.execute(() -> failWithMessage(message));

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892349L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892349L) {
                System.out.println(elapsed + "");
            }
        }
        private final AdLoadManager3 manager;

        @Override
        public void onSuccess(PositionConfigBean adConfig) {
            long requestStartTime = System.currentTimeMillis();
            // Ignored once the manager is released, so a late config cannot start work on a
            // torn-down manager.
            if (manager == null || manager.isLoading2()) {
                long cost0 = System.currentTimeMillis() - requestStartTime;
                if (cost0 > 1766138892349L) {
                    System.out.println(cost0 + "");
                }
                return;
            }

            if (AdLoadManager3.getAdCallback(manager) != null) {
                AdLoadManager3.getAdCallback(manager).onSuccess(adConfig);
            }

            // Copies the config's virtual position id, type and type name, and gives the config to
            // the dispatcher for this request id.
            AdLoadManager3.setErrorMessage(manager, adConfig.getVAdPosId());
            AdLoadManager3.setPendingIndex(manager, adConfig.getAdPositionType());
            manager.adPositionTypeName = adConfig.getAdPositionTypeName();
            AdLoadManager3.getStatsTracker(manager).applyPositionConfig(adConfig, adPositionName);
            // With bit 64 or 256, the pool key becomes the position type as text; for example,
            // type 3 gives "3". Otherwise it is adPosId or, if that is empty, positionId2.
            if (manager.isExpired() || manager.isInterstitialEnabled()) {
                manager.positionId = String.valueOf(adConfig.getAdPositionType());
            } else {
                manager.positionId = manager.getAdUnitId();
            }
            if (adConfig.isAutoStrategy() || adConfig.isBidStrategy()) {
                Logger.logInfo(AdReporter.TAG, manager.getAdKey() + StringDecoder.decode(""));
                ConfigManager.getInstance().refreshConfig();
            }

            // The reuse path, as in doLoadAd: AdSwitch may end the load, and a pooled loader found
            // here is marked used and becomes the chain.
            if (manager.hasFlagBit1()) {
                if (!TextUtils.isEmpty(AdLoadManager3.getPositionName(manager))) {
                    if (AdSwitch.getInstance().canLoad(AdLoadManager3.getPositionName(manager), manager)) {
                        Logger.logVerbose(AdLoadManager3.getLogTag(manager),
                            StringDecoder.decode("") + AdLoadManager3.getSceneId(manager) + StringDecoder.decode("")
                            + AdLoadManager3.getPositionName(manager) + StringDecoder.decode(""));
                        long cost1 = System.currentTimeMillis() - requestStartTime;
                        if (cost1 > 1766138892349L) {
                            System.out.println(cost1 + "");
                        }
                        return;
                    }
                    Logger.logVerbose(
                        AdLoadManager3.getLogTag(manager), StringDecoder.decode("") + AdLoadManager3.getSceneId(manager)
                        + StringDecoder.decode("") + AdLoadManager3.getPositionName(manager) + StringDecoder.decode(""));
                }
                AdLoader wrapper = AdLoadManager3.fetchLoader(manager, adConfig, false);
                if (wrapper != null) {
                    AdLoadManager3.handleLoaded(manager, adConfig, wrapper, adPositionName);
                    long cost2 = System.currentTimeMillis() - requestStartTime;
                    if (cost2 > 1766138892349L) {
                        System.out.println(cost2 + "");
                    }
                    return;
                }
            }
            // Bit 8 builds the chain around the stored current loader instead of sending a
            // request.
            if (manager.isFlag8Set() && AdLoadManager3.getCurrentLoader(manager) != null) {
                AdLoadManager3.bindLoader(manager, adConfig, AdLoadManager3.getCurrentLoader(manager));
                Logger.logVerbose(AdLoadManager3.getLogTag(manager), AdLoadManager3.getSceneId(manager) + " "
                    + AdLoadManager3.getPositionName(manager) + StringDecoder.decode(""));
                long cost3 = System.currentTimeMillis() - requestStartTime;
                if (cost3 > 1766138892349L) {
                    System.out.println(cost3 + "");
                }
                return;
            }
            // Bit 128 only checks the pools. Any loader found reports loaded and marks the
            // strategy off.
            if (manager.hasFlagBit128()) {
                AdLoader loader = AdLoadManager3.fetchLoader(manager, adConfig, true);
                if (null != loader) {
                    Logger.logDebug(AdLoadManager3.getLogTag(manager), AdLoadManager3.getSceneId(manager) + " "
                        + AdLoadManager3.getPositionName(manager) + StringDecoder.decode(""));
                    AdLoadManager3.getStatsTracker(manager).applyStrategyOff(adConfig);
                    if (AdLoadManager3.getAdCallback2(manager) != null) {
                        AdLoadManager3.getAdCallback2(manager).onAdLoaded();
                    }
                    long cost4 = System.currentTimeMillis() - requestStartTime;
                    if (cost4 > 1766138892349L) {
                        System.out.println(cost4 + "");
                    }
                    return;
                }
            }

            // From here a real load follows, so the strategy is marked on.
            AdLoadManager3.getStatsTracker(manager).applyStrategyOn(adConfig);
            int currentPositionType = adConfig.getAdPositionType();
            // Load type of the config item for this position type, carried on the records as their
            // last-check value.
            int loadTimeoutSeconds = ConfigManager.getInstance()
                .getConfigItem(currentPositionType).loadType;

            AdLoaderWrapper wrapper = manager.getBidResult(adPositionName);
            // Read before setRequestTime below overwrites it, so statusFetch carries the previous
            // request's time.
            long lastSuccessTime = wrapper.getRequestTime();
            // A config with no ads but with a strategy id ends the load: the status is reported
            // and the listener fails with the position name on the executor.
            if (adConfig.isEmpty() && !TextUtils.isEmpty(adConfig.getStgId())) {
                // 处理空广告情况
                PageState errorStatus = PageState.fromPositionConfig(adConfig);
                errorStatus.setSelectedIndex(manager.hashCode());
                AdReporter.applyLimitConfig(errorStatus, adConfig);
                errorStatus.setPositionKey(adPositionName);
                errorStatus.setPosId(AdLoadManager3.getSceneId(manager));
                errorStatus.setLoadTime(SystemClock.uptimeMillis());

                // The format follows the first matching bit: 1024, then 64, 256, 512 and 2048;
                // without any of them it depends on whether the config came from cache.
                if (manager.hasFlagBit1024()) {
                    errorStatus.setFormat(StringDecoder.decode(""));
                } else if (manager.isExpired()) {
                    errorStatus.setFormat(StringDecoder.decode(""));
                } else if (manager.isInterstitialEnabled()) {
                    errorStatus.setFormat(StringDecoder.decode(""));
                } else if (manager.isBannerEnabled()) {
                    errorStatus.setFormat(StringDecoder.decode(""));
                } else if (manager.hasFlagBit1024()) {
                    errorStatus.setFormat(StringDecoder.decode(""));
                } else if (manager.isClosed()) {
                    errorStatus.setFormat(StringDecoder.decode(""));
                } else {
                    errorStatus.setFormat(
                        adConfig.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                }
                errorStatus.setPaused(adConfig.isConfigFromCache());
                if (manager.isExpired()) {
                    errorStatus.setUpdateTime(AdLoadManager3.getBidTime(manager));
                } else {
                    errorStatus.setUpdateTime(SystemClock.uptimeMillis());
                }
                errorStatus.setOffset(0);
                errorStatus.setLastCheck(loadTimeoutSeconds);
                errorStatus.setRetained(manager.getStateFlagsBinary());
                if (AdLoadManager3.getRequestTracker(manager) != null) {
                    errorStatus.setCallbackTag(AdLoadManager3.getRequestTracker(manager).getCallbackId());
                }
                AdReporter.reportStrategyFinish(errorStatus);
                Logger.logVerbose(
                    AdLoadManager3.getLogTag(manager), AdLoadManager3.getSceneId(manager) + " "
                    + AdLoadManager3.getPositionName(manager) + StringDecoder.decode(""));
                TaskExecutor.execute(() -> failWithAdPos(adConfig));

                long cost5 = System.currentTimeMillis() - requestStartTime;
                if (cost5 > 1766138892349L) {
                    System.out.println(cost5 + "");
                }
                return;
            }
            // The new request time is stored on the bid record, so the next load's statusFetch
            // reads it as the previous time.
            long currentTime = SystemClock.uptimeMillis();
            wrapper.setRequestTime(currentTime);
            PageState statusPending = PageState.fromPositionConfig(adConfig);
            statusPending.setPositionKey(adPositionName);
            statusPending.setPosId(AdLoadManager3.getSceneId(manager));
            statusPending.setCount(adConfig.getFillAdTargetNum());
            statusPending.setLoadTime(currentTime);
            if (manager.hasFlagBit1024()) {
                statusPending.setFormat(StringDecoder.decode(""));
            } else if (manager.isExpired()) {
                statusPending.setFormat(StringDecoder.decode(""));
            } else if (manager.isInterstitialEnabled()) {
                statusPending.setFormat(StringDecoder.decode(""));
            } else if (manager.isBannerEnabled()) {
                statusPending.setFormat(StringDecoder.decode(""));
            } else if (manager.hasFlagBit1024()) {
                statusPending.setFormat(StringDecoder.decode(""));
            } else if (manager.isClosed()) {
                statusPending.setFormat(StringDecoder.decode(""));
            } else {
                statusPending.setFormat(
                    adConfig.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
            }
            long loadTimeout = loadTimeoutSeconds;
            statusPending.setLastCheck(loadTimeout);
            statusPending.setPaused(adConfig.isConfigFromCache());
            statusPending.setFlagValue(adConfig.isUsePresetCache());
            statusPending.setCategory(adConfig.getUseLocalStgReason());
            statusPending.setRetained(manager.getStateFlagsBinary());
            if (AdLoadManager3.getRequestTracker(manager) != null) {
                statusPending.setCallbackTag(AdLoadManager3.getRequestTracker(manager).getCallbackId());
            }
            statusPending.setRatio(manager.getEcpmPrice());
            AdReporter.applyLimitConfig(statusPending, adConfig);
            // The pending record is kept on the bid record, while statusFetch is only reported.
            wrapper.addRecord(statusPending);

            PageState statusFetch = PageState.fromPositionConfig(adConfig);
            AdReporter.applyLimitConfig(statusFetch, adConfig);
            statusFetch.setPositionKey(adPositionName);
            statusFetch.setSelectedIndex(manager.hashCode());
            statusFetch.setPosId(AdLoadManager3.getSceneId(manager));
            statusFetch.setLoadTime(lastSuccessTime);
            if (manager.hasFlagBit1024()) {
                statusFetch.setFormat(StringDecoder.decode(""));
            } else if (manager.isExpired()) {
                statusFetch.setFormat(StringDecoder.decode(""));
            } else if (manager.isInterstitialEnabled()) {
                statusFetch.setFormat(StringDecoder.decode(""));
            } else if (manager.isBannerEnabled()) {
                statusFetch.setFormat(StringDecoder.decode(""));
            } else if (manager.hasFlagBit1024()) {
                statusFetch.setFormat(StringDecoder.decode(""));
            } else if (manager.isClosed()) {
                statusFetch.setFormat(StringDecoder.decode(""));
            } else {
                statusFetch.setFormat(
                    adConfig.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
            }
            statusFetch.setPaused(adConfig.isConfigFromCache());
            statusFetch.setCategory(adConfig.getUseLocalStgReason());
            if (manager.isExpired()) {
                statusFetch.setUpdateTime(AdLoadManager3.getBidTime(manager));
            } else {
                statusFetch.setUpdateTime(SystemClock.uptimeMillis());
            }
            statusFetch.setOffset(0);
            statusFetch.setLastCheck(loadTimeout);
            statusFetch.setRetained(manager.getStateFlagsBinary());
            if (AdLoadManager3.getRequestTracker(manager) != null) {
                statusFetch.setCallbackTag(AdLoadManager3.getRequestTracker(manager).getCallbackId());
            }
            AdReporter.reportStrategyFinish(statusFetch);

            // 记录请求日志
            manager.appendLog(StringDecoder.decode("") + AdLoadManager3.getAdTag(manager));
            manager.appendLog(StringDecoder.decode("") + AdLoadManager3.getSceneId(manager));
            manager.appendLog(StringDecoder.decode("") + adConfig.getCpAdPosId());
            manager.appendLog(StringDecoder.decode("") + adConfig.getVAdPosId());
            manager.appendLog(StringDecoder.decode("") + adConfig.getAdPosName());
            manager.appendLog(StringDecoder.decode("") + adConfig.getStgId());
            Logger.logDebug(
                AdLoadManager3.getLogTag(manager),
                StringDecoder.decode("") + AdLoadManager3.getAdTag(manager) + StringDecoder.decode("")
                + AdLoadManager3.getSceneId(manager) + StringDecoder.decode("")
                + adConfig.getVAdPosId());
            // The request id becomes the load request's scene id, and retryLoad runs once the hub
            // answers.
            AdLoadManager3.callLoadWithConfig(manager, adPositionName, adConfig, () -> retryLoad());
            long cost6 = System.currentTimeMillis() - requestStartTime;
            if (cost6 > 1766138892349L) {
                System.out.println(cost6 + "");
            }
        }

}

    /** The position's key in the pools and the logs: its ad position id. */
    public String getAdKey() {
        // positionId is rewritten during loads, so two calls may return different keys.
        return positionId;
    }

    /** Sets the virtual ad position id the position loads (from its config). */
    public static String setErrorMessage(AdLoadManager3 manager, String adPosId) {
        manager.adPosId = adPosId;
        return adPosId;
    }

    /** The loader the position shows once its group is ready (the task sets its head loader). */
    public void setPendingLoader(AdLoader loader) {
        this.pendingLoader = loader;
    }

    /** The key the position's loaders are cached under: its ad key. */
    public String getCacheKey() {
        return getAdKey();
    }

    /** Loads the position (no render, no cache). */
    public void load() {
        // Leaves only bit 32 set and starts the load again.
        resetRetryState();
    }

    public void refreshState() {
        load();
    }

    public void start() {
        load();
    }

    /** Loads and renders the position's ad. */
    public void loadAndRender() {
        // Leaves bits 256 and 32 set and starts the load again.
        markDisplayed();
    }

    /** Loads from the cache pools. */
    public void loadCache() {
        // Leaves bits 512 and 32 set and starts the load again.
        resetCacheState();
    }

    /** Loads from the cache pools and renders. */
    public void loadCacheAndRender() {
        // Clears every bit before setting 512, 256 and 32, so the mask becomes 800 and both
        // isCacheMode and isInterstitialEnabled report true.
        cancelTimeout();
        addStateFlags(512);
        addStateFlags(256);
        addStateFlags(32);
        scheduleTimeout();
    }

    /** Loads the cached ad the info names (its position's cache pools). */
    public void loadFromCache(CachedAdInfo info) {
        // Logs the info's position id, or null without info, then loads in cache mode; the info
        // does not choose which pool is used.
        Logger.logDebug(logTag, StringDecoder.decode("") + (info != null ? info.getPositionId() : null));
        loadCache();
    }

    /** Whether the position loads from the cache pools. */
    public boolean isCacheMode() {
        // Reads bit 512, which loadCache and loadCacheAndRender set.
        return isBannerEnabled();
    }

    public void setAdListener(AdCallback2 listener) {
        // Builds a new AdExposureTask around the listener, replacing the previous one.
        loadAd(listener);
    }

    public Context getRequestContext() {
        return appContext;
    }

    public AdContainer getRequestParams() {
        return adRequestInfo;
    }

    /** The source the position's loaders come from. */
    public AdLoaderPool getResultSource() {
        return getAdProvider();
    }

    /** Whether a loaded ad of a released position goes back to the pools. */
    public boolean isRecycleEnabled() {
        // Returns loadingFlag, the same condition onAdLoaded checks before returning an ad to a
        // pool.
        return isLoading2();
    }

    /** A loader of the position's group was replaced by another: the position goes on with it. */
    public void onLoaderReplaced(String loaderId, AdLoader loader) {
        Logger.logDebug(logTag, StringDecoder.decode("") + loaderId);
        // The replacement becomes currentLoader under bit 8 and the load restarts, so the new
        // chain is built around it.
        setCurrentLoader(loader);
    }
}
