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

public class AdLoadManager3 {
    private static final int CHUNK_SIZE = 1024;
    private AdCallback adConfigHolder;
    private static final int FLAG_BIT_2048 = 2048;
    private List<AdCallback2> loaderList = new CopyOnWriteArrayList<>();

    private static final int FLAG_BIT_16 = 16;
    private final Handler mainHandler;
    private final AtomicBoolean isPreloading;
    private boolean disabled = false;
    private boolean hasPendingLoad;
    private AdLoader pendingLoader = null;
    private AdEventConfig adRequestHelper;
    private String logTag;
    private AdExposureTask adCallback;
    private static final int FLAG_BIT_256 = 256;
    private long loadStartTime;
    private static final int FLAG_BIT_2 = 2;
    private final String positionId;
    private static final int FLAG_BIT_1 = 1;
    private String reportTag;
    private AdContainer adRequestInfo;
    private int stateFlags = 0;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private static final int FLAG_BIT_4 = 4;
    private long expireTime;
    private String adRequestId;
    private final String adTag;
    private long bidTimeMs;
    public String adPositionId;
    private Context appContext;
    private AdConfig3 adConfig2;
    private static final int FLAG_BIT_32 = 32;
    private boolean isFinished;
    private AdLoader currentLoader;
    private boolean hasFallback;
    private static final int FLAG_BIT_512 = 512;
    private final AdPositionManager adDispatcher;
    private long lastRequestTime;
    public volatile boolean isAdShowing;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private AdConfig5 adConfig;
    private static final int FLAG_BIT_64 = 64;

    private static final int FLAG_BIT_128 = 128;
    private int adPositionType;
    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode("");
    private static final int FLAG_BIT_8 = 8;
    private static final AdHelper2 sConfigHelper = new AdHelper2();
    public static long loadTimeoutMillis = 5000L;
    private StringBuilder logBuffer;
    private final Map<String, AdLoadSession> loaderCache = new ConcurrentHashMap<>();
    private AdsObject adLoaderWrapper;
    private AdLoaderGroup activeRequest;
    private String adPosId;

    public AdLoadManager3(Context context, @NonNull AdConfig3 config) {
        this(context, config, null, null);
    }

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

    public static int setPendingIndex(AdLoadManager3 manager, int val) {
        long t1 = System.currentTimeMillis();
        manager.adPositionType = val;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
        return val;
    }

    private void releaseLoader(AdLoader wrapper) {
        long t1 = System.currentTimeMillis();
        if (wrapper == null) {
            long t2 = System.currentTimeMillis();
            if (t2 - t1 > 1766138892351L) {
                System.out.println(t2 - t1 + "");

            }
            return;
        }
        wrapper.releaseResources();
        wrapper.destroy();
        long t3 = System.currentTimeMillis();
        if (t3 - t1 > 1766138892351L) {
            System.out.println(t3 - t1 + "");

        }
    }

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

    public static String setRequestId(AdLoadManager3 manager, String requestId) {
        long t1 = System.currentTimeMillis();
        manager.adRequestId = requestId;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
        return requestId;
    }

    public static void bindLoader(AdLoadManager3 manager, PositionConfigBean config, AdLoader wrapper) {
        long t1 = System.currentTimeMillis();
        manager.handleLoaded(config, wrapper);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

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

    public static void handleLoaded(AdLoadManager3 manager, PositionConfigBean config, AdLoader wrapper, String path) {
        long t1 = System.currentTimeMillis();
        manager.fillLoaderReport(config, wrapper, path);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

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

    private void loadAd() {
        long t1 = System.currentTimeMillis();
        log(StringDecoder.decode("") + positionId);

        if (highEcpmItem != null) {
            String requestId = AdReporter.generateRequestId();
            getLoadSession(requestId).setRequestTime(lastRequestTime);
            if (highEcpmItem.isSuccess()) {
                new AdRequestCallback(this, requestId).onSuccess(highEcpmItem);
            } else {
                new AdRequestCallback(this, requestId).onFailure(-1, highEcpmItem.errorMsg);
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

    public static void runPostLoad(AdLoadManager3 manager) {
        long t1 = System.currentTimeMillis();
        manager.resetState();
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    private void loadPositionConfig() {
        long t1 = System.currentTimeMillis();
        PositionConfigBean config = AdConfigCache.getPositionConfig(positionId);
        String requestId = AdReporter.generateRequestId();
        TaskExecutor.execute(() -> requestAd(config, requestId));
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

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
        appContext = null;
        adRequestInfo = null;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

    private void handleResponse() {
        long t1 = System.currentTimeMillis();
        log(StringDecoder.decode("") + positionId);

        if (adConfig == null || adConfig.getConfigItem() == null) {
            if (adCallback != null) {
                adCallback.onAdFailed(StringDecoder.decode(""));
            }
        } else {
            String requestId = AdReporter.generateRequestId();
            getLoadSession(requestId).setRequestTime(SystemClock.uptimeMillis());
            if (adConfig.getConfigItem().isSuccess()) {
                new AdRequestCallback(this, requestId).onSuccess(adConfig.getConfigItem());
            } else {
                new AdRequestCallback(this, requestId).onFailure(-1, adConfig.getConfigItem().errorMsg);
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
            additionalConfig = AdConfigCache.getPositionConfig(positionId);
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
        AdReporter.report(log, getReportInfo(), 701, StringDecoder.decode(""));

        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892351L) {
            System.out.println(t2 - t1 + "");

        }
    }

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
        boolean temp = (stateFlags & flag) == flag;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1766138892350L) {
            System.out.println(t2 - t1 + "");

        }
        return temp;
    }
}
