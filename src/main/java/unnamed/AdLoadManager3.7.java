package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告加载管理器
 */
public class AdLoadManager3 {

    private String logTag;

    private final AdPositionManager adDispatcher;

    private AdContainer adRequestInfo;

    private String adPosId;

    // 日志buffer
    private StringBuilder logBuffer;

    private final String positionId2;

    public volatile boolean isAdShowing;

    private String adRequestId;

    private int stateFlags = 0;

    private AdExposureTask adCallback;

    private AdLoader currentLoader;

    private final Map<String, AdLoaderWrapper> loaderCache = new ConcurrentHashMap<>();

    private AdConfig5 adConfig;

    private AdReportParams configLoader;

    private boolean prepared;

    private AdLoaderGroup activeRequest;

    private boolean hasFallback = false;

    private int adPositionType;

    private long bidTimeMs;

    private boolean disabled;

    private AdLoader pendingLoader = null;

    private AdTaskSettings taskSettings;

    public boolean isPrepared(){
        long loadTime2 = System.currentTimeMillis();
        boolean adDisplayed = hasFlag(4);
        long loadTime3 = System.currentTimeMillis() - loadTime2;
        if (loadTime3 > 1766138892350L) {
            System.out.println(loadTime3 + "");
        }
        return adDisplayed;
    }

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

    public boolean isFailed() {
        long loadTime = System.currentTimeMillis();
        boolean isFailed = hasFlag(16);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return isFailed;
    }

    public AdLoader getActiveLoader() {
        long loadTime3 = System.currentTimeMillis();
        AdLoader currentLoader3 = activeRequest != null
                ? activeRequest.getLoader() : null;
        if (hasFallback && (currentLoader3 == null || currentLoader3.isInvalid())) {
            currentLoader3 = createLoader();
        }
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return currentLoader3;
    }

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

    public AdData getAdData2() {
        long loadTime3 = System.currentTimeMillis();
        AdLoader adLoader = getActiveLoader();
        if (adLoader != null) {
            AdData adData = adLoader.getAdData();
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

    public AdContainer getCallback() {
        long loadTime3 = System.currentTimeMillis();
        AdContainer obj2 = adRequestInfo;
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892351L) {
            System.out.println(loadTime2 + "");
        }
        return obj2;
    }

    public boolean isSlotEnabled(String slot) {
        long loadTime = System.currentTimeMillis();
        boolean isSlotEnabled = getBidResult(slot).isLoaded();
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return isSlotEnabled;
    }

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

    public void markRequested() {
        long loadTime3 = System.currentTimeMillis();
        addStateFlags(16);
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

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

    public AdLoaderWrapper getBidResult(String slot) {
        long loadTime = System.currentTimeMillis();
        AdLoaderWrapper  group1;
        if (loaderCache.containsKey(slot)) {
            group1 = loaderCache.get(slot);
        } else {
            group1 = new AdLoaderWrapper();
            group1.setBuilder(ConfigManager.getInstance().getBuilder(positionId2));
            loaderCache.put(slot, group1);
        }
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return group1;
    }

    public int getStateFlags() {
        long loadTime = System.currentTimeMillis();
        int aSwitch = adPositionType;
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return aSwitch;
    }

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
        if (loader == null || !loader.isBidding()) {
            long loadTime2 = System.currentTimeMillis() - loadTime3;
            if (loadTime2 > 1766138892351L) {
                System.out.println(loadTime2 + "");
            }
            return false;
        }
        if (null == config) {
            config = AdConfigCache.findPositionConfig(positionId2);
        }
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

    public void showAdWithListener(Activity activity, AdContainer callback) {
        long loadTime = System.currentTimeMillis();
        showAdInternal(activity, -1, callback);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

    public void showAdAt(Activity activity, int position) {
        long loadTime = System.currentTimeMillis();
        showAdInternal(activity, position, null);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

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

    public String getPositionKey() {
        long loadTime = System.currentTimeMillis();
        String obj1 = adPosId;
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return obj1;
    }

    public boolean isBannerEnabled() {
        long loadTime = System.currentTimeMillis();
        boolean isCancelled = hasFlag(512);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return isCancelled;
    }

    public void reportEvent(String eventType) {
        long loadTime3 = System.currentTimeMillis();
        AdEventConfig provider = getAdProvider();
        if (isExpired()) {
            AdLoaderPool.getPrimaryFactory().reportEvent(eventType, provider);
        } else if (hasFlagBit1024()) {
            AdLoaderPool.getFallbackFactory().reportEvent(eventType, provider);
        } else {
            AdLoaderPool.getSecondaryFactory().reportEvent(eventType, provider);
        }
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
    }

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

    public boolean isInterstitialEnabled() {
        long loadTime = System.currentTimeMillis();
        boolean audit = hasFlag(256);
        long loadTime2 = System.currentTimeMillis() - loadTime;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return audit;
    }

    public AdLoader requestAdLoader(String adNetwork, String appId, int priority) {
        long loadTime = System.currentTimeMillis();
        AdLoader adLoader = getAdProvider().fetchLoader(adNetwork, appId, priority);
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

    public AdLoader selectBestLoader(boolean allowCacheFallback, boolean enableRandomPick) {
        long loadTime3 = System.currentTimeMillis();
        String adPositionId = getAdUnitId();
        String positionId = getStateCode();
        String stateCode = getStatusText();
        String stateText = getStateText();

        List<AdLoader> candidates = new ArrayList<>();

        if (allowCacheFallback) {
            candidates.add(AdLoaderPool.getPrimaryFactory()
                    .obtainLoader(positionId, enableRandomPick));
        }
        candidates.add(AdLoaderPool.getTertiaryFactory()
                .findMatchingLoader(stateCode, getAdKey(), getPositionKey(), enableRandomPick));
        candidates.add(AdLoaderPool.getSecondaryFactory()
                .findLoader(adPositionId, enableRandomPick));
        PositionConfigBean configBean = AdConfigCache.findPositionConfig(positionId2);
        if (BottomAdPoolManager.getInstance().isPoolAllowed(positionId2, configBean)) {
            candidates.add(AdLoaderPool.getFallbackFactory().pickLoader(stateText));
        }

        Collections.sort(candidates, new LoaderComparator());
        AdLoader  adLoader2 = candidates.get(0);
        long loadTime2 = System.currentTimeMillis() - loadTime3;
        if (loadTime2 > 1766138892350L) {
            System.out.println(loadTime2 + "");
        }
        return adLoader2;
    }
}
