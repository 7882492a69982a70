package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载管理器，负责统一调度广告请求流程
 */
public class AdLoadManager3 {
    private static final int FLAG_BIT_16  = 0x10;
    private static final int FLAG_BIT_1   = 0x01;
    private static final int FLAG_BIT_4   = 0x04;
    private static final int FLAG_BIT_8   = 0x08;
    private static final int FLAG_BIT_32  = 0x20;
    private static final int FLAG_BIT_64  = 0x40;
    private static final int FLAG_BIT_128 = 0x80;
    private static final int FLAG_BIT_256 = 0x100;
    private static final int FLAG_BIT_512 = 0x200;
    private static final int FLAG_BIT_2048 = 0x800;
    private static final int FLAG_BIT_2 = 0x2;
    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.decode("");
    public static long loadTimeoutMillis = 5000L;
    private static final AdHelper2 sConfigHelper = new AdHelper2();
    private int adPositionType;
    public  String positionId;
    private long loadStartTime;
    private long lastRequestTime;
    public volatile boolean isAdShowing;
    /**
     * 线程安全的 CopyOnWriteArrayList 实现
     */
    private List<AdCallback2> loaderList = new CopyOnWriteArrayList<>();
    private Context appContext;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private long bidTimeMs;
    private AdLoaderGroup activeRequest;
    private final String positionId2;

    public static class AdRequestCallback implements AdCallback {
        private final AdLoadManager3 manager;
        private final String adPositionName;

        public AdRequestCallback(AdLoadManager3 manager, String adPositionName) {
            this.manager = manager;
            this.adPositionName = adPositionName;
        }

        @Override
        public void requestAd(PositionConfigBean adConfig) {
            long requestStartTime = System.currentTimeMillis();
            if (manager == null || manager.isLoading2()) {
                long cost0 = System.currentTimeMillis() - requestStartTime;
                if (cost0 > 1766138892349L) {
                    System.out.println(cost0 + "");
                }
                return;
            }

            if (AdLoadManager3.getAdCallback(manager) != null) {
                AdLoadManager3.getAdCallback(manager).requestAd(adConfig);
            }

            AdLoadManager3.setErrorMessage(manager, adConfig.getVAdPosId());
            AdLoadManager3.setPendingIndex(manager, adConfig.getAdPositionType());
            AdLoadManager3.setRequestId(manager, adConfig.getAdPositionTypeName());
            AdLoadManager3.getStatsTracker(manager).trackBean(adConfig, adPositionName);
            if (manager.isExpired() || manager.isInterstitialEnabled()) {
                manager.positionId = String.valueOf(adConfig.getAdPositionType());
            } else {
                manager.positionId = manager.getAdUnitId();
            }
            if (adConfig.isAutoStrategy() || adConfig.isBidStrategy()) {
                Logger.logInfo(AdReporter.logTag, manager.getAdKey() + StringDecoder.decode(""));
                ConfigManager.getInstance().refreshConfig();
            }

            if (manager.hasFlagBit1()) {
                if (!TextUtils.isEmpty(AdLoadManager3.getPositionName(manager))) {
                    if (AdSwitch.getInstance().allowLoad(AdLoadManager3.getPositionName(manager), manager)) {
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
            if (manager.hasFlagBit8() && AdLoadManager3.getLoadedLoader(manager) != null) {
                AdLoadManager3.bindLoader(manager, adConfig, AdLoadManager3.getLoadedLoader(manager));
                Logger.logVerbose(AdLoadManager3.getLogTag(manager), AdLoadManager3.getSceneId(manager) + " "
                    + AdLoadManager3.getPositionName(manager) + StringDecoder.decode(""));
                long cost3 = System.currentTimeMillis() - requestStartTime;
                if (cost3 > 1766138892349L) {
                    System.out.println(cost3 + "");
                }
                return;
            }
            if (manager.hasFlagBit128()) {
                AdLoader loader = AdLoadManager3.fetchLoader(manager, adConfig, true);
                if (null != loader) {
                    Logger.logDebug(AdLoadManager3.getLogTag(manager), AdLoadManager3.getSceneId(manager) + " "
                        + AdLoadManager3.getPositionName(manager) + StringDecoder.decode(""));
                    AdLoadManager3.getStatsTracker(manager).trackSuccess(adConfig);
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

            AdLoadManager3.getStatsTracker(manager).trackRequest(adConfig);
            int currentPositionType = adConfig.getAdPositionType();
            int loadTimeoutSeconds = ConfigManager.getInstance()
                .getPositionConfig(currentPositionType).loadType;

            AdLoaderWrapper wrapper = manager.getBidResult(adPositionName);
            long lastSuccessTime = wrapper.getRequestTime();
            if (adConfig.isEmpty() && !TextUtils.isEmpty(adConfig.getStgId())) {
                // 处理空广告情况
                PageState errorStatus = PageState.fromPositionConfig(adConfig);
                errorStatus.setSelectedIndex(manager.hashCode());
                AdReporter.applyLimitConfig(errorStatus, adConfig);
                errorStatus.setPositionKey(adPositionName);
                errorStatus.setPosId(AdLoadManager3.getSceneId(manager));
                errorStatus.setLoadTime(SystemClock.uptimeMillis());

                if (manager.hasFlagBit1024()) {
                    errorStatus.setFormat(StringDecoder.decode(""));
                } else if (manager.isExpired()) {
                    errorStatus.setFormat(StringDecoder.decode(""));
                } else if (manager.isInterstitialEnabled()) {
                    errorStatus.setFormat(StringDecoder.decode(""));
                } else if (manager.isBannerEnabled()) {
                    errorStatus.setFormat(StringDecoder.decode(""));
                } else if (manager.isNativeEnabled()) {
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
                errorStatus.setRetained(manager.getFlagsBinary());
                if (AdLoadManager3.getRequestTracker(manager) != null) {
                    errorStatus.setCallbackTag(AdLoadManager3.getRequestTracker(manager).getCallbackId());
                }
                AdReporter.reportExtraDetails(errorStatus);
                Logger.logVerbose(
                    AdLoadManager3.getLogTag(manager), AdLoadManager3.getSceneId(manager) + " "
                    + AdLoadManager3.getPositionName(manager) + StringDecoder.decode(""));
                TaskExecutor.execute(() -> manager.failWithAdPos(adConfig));

                long cost5 = System.currentTimeMillis() - requestStartTime;
                if (cost5 > 1766138892349L) {
                    System.out.println(cost5 + "");
                }
                return;
            }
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
            } else if (manager.isNativeEnabled()) {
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
            statusPending.setRetained(manager.getFlagsBinary());
            if (AdLoadManager3.getRequestTracker(manager) != null) {
                statusPending.setCallbackTag(AdLoadManager3.getRequestTracker(manager).getCallbackId());
            }
            statusPending.setRatio(manager.getEcpmPrice());
            AdReporter.applyLimitConfig(statusPending, adConfig);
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
            } else if (manager.isNativeEnabled()) {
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
            statusFetch.setRetained(manager.getFlagsBinary());
            if (AdLoadManager3.getRequestTracker(manager) != null) {
                statusFetch.setCallbackTag(AdLoadManager3.getRequestTracker(manager).getCallbackId());
            }
            AdReporter.reportExtraDetails(statusFetch);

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
            AdLoadManager3.startLoadAd(manager, adPositionName, adConfig, () -> manager.retryLoad());
            long cost6 = System.currentTimeMillis() - requestStartTime;
            if (cost6 > 1766138892349L) {
                System.out.println(cost6 + "");
            }
        }


    }
}
