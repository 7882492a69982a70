package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告位的广告加载管理。
 */
public class AdLoadManager3 {
    @Deprecated
    public static final String LEGACY_KEY = StringDecoder.decode("");
    public static long loadTimeoutMillis = 5_000L;
    private static final int FLAG_BIT_4 = 1 << 2;  // 0x04
    private static final int FLAG_BIT_256 = 1 << 8;  // 0x100
    private static final int FLAG_BIT_2 = 1 << 1;  // 0x02
    private static final int FLAG_BIT_32 = 1 << 5;  // 0x20
    private static final int FLAG_BIT_1 = 1;  // 0x01

    private final String positionId2;
    public String positionId;
    public volatile boolean isAdShowing;
    private int adPositionType;
    private String adPosId;
    private String adPositionTypeName;

    private boolean hasFallback = false;
    private String adRequestId;
    private boolean disabled;
    private final AtomicBoolean isPreloading;
    private final AdPositionManager adDispatcher;
    // 当前加载流程的状态标志位
    private int stateFlags = 0;
    private AdExposureTask adCallback;
    private AdLoaderGroup activeRequest;
    private boolean hasPendingLoad;
    private AdLoader backupLoader;
    // 当前使用的广告加载器
    private AdLoader currentLoader = null;
    private AdContainer adRequestInfo;
    private String logTag;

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
        AdConfig2 config = AdConfigCache.getAdConfig();
        if (config != null) {
            blockedIds = config.blockedPositions;
        } else {
            blockedIds = null;
        }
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

        adDispatcher.prepare();
        if (isExpired()) {
            Logger.logWarn(logTag, StringDecoder.decode("") + positionId2);
            TaskExecutor.execute(() -> handleExpiredAd());
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892350L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (shouldReload()) {
            Logger.logWarn(logTag, StringDecoder.decode("") + positionId2);
            TaskExecutor.execute(() -> handlePendingLoad());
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

    private void tryLoadAd(Activity activity, int adPositionType1, PositionConfigBean adPositionConfig) {
        long startTime = System.currentTimeMillis();
        Logger.logInfo(
                StringDecoder.decode(""), StringDecoder.decode("") + positionId2
                        + StringDecoder.decode("") + (activeRequest != null) + StringDecoder.decode("")
                        + hasPendingLoad + StringDecoder.decode("") + this);

        if (isLoading2() || stateFlags == 0 || adPositionConfig == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892350L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // select loader
        final AdLoader adLoaderbf = getActiveLoader();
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
        final AdLoader[] loaders = selectTopLoaders();
        AdLoader curloader = loaders[0];

        Logger.logInfo(
                StringDecoder.decode(""), StringDecoder.decode("") + curloader);
        if (curloader == null || curloader.isInvalid() || chooseBetterLoaderGate(adPositionConfig, curloader)) {
            reportAdRequest(adPositionConfig, adPositionType1);
            if (adCallback != null) {
                AdError2 error2 = new AdError2();
                error2.setCode(701);
                error2.setMessage(StringDecoder.decode(""));
                adCallback.onAdError(error2);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1766138892351L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        Logger.logInfo(
                StringDecoder.decode(""),
                StringDecoder.decode("") + curloader.getSourceType() + StringDecoder.decode("") + curloader.getAdPositionId()
                        + StringDecoder.decode("") + curloader.getAdStyle() + StringDecoder.decode("") + curloader.needsWrapping()
                        + StringDecoder.decode("") + curloader.getEcpm() + StringDecoder.decode("") + curloader.getLoadState()
                        + StringDecoder.decode("") + curloader.getRequestId() + StringDecoder.decode("") + adRequestId);

        if (curloader.needsWrapping()) {
            if ((curloader = curloader.wrap(activity, this, adRequestInfo, adRequestId, adCallback)) != null && activeRequest != null) {
                curloader.setAdLoaderGroup(activeRequest);
            }
        }
        if (curloader != null) {
            adDispatcher.onLoadStart(this, positionId2, adRequestId);
            hasFallback = true;
            currentLoader = curloader;
            final String adShowIdentify = activeRequest != null ? activeRequest.getShowId() : getShowIdentify();
            AdReporter.reportPair(positionId2, adShowIdentify);
            if (curloader.getSource() != null && StringDecoder.decode("").equals(curloader.getSource().getSourceName())) {
                AdChainUtil.linkLoaders(curloader, curloader, loaders[1]);
            }

            curloader.show(activity, adPositionType1, true);

            final AdLoaderWrapper bidResult = getBidResult(adShowIdentify);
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
            adCallback.onAdError(error2);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892351L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdLoader fetchLoader(AdLoadManager3 instance, PositionConfigBean config, boolean checkGate) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = instance.selectLoader(config, checkGate);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892351L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }

    private AdLoader selectLoader(PositionConfigBean adPositionConfig, boolean fetchLoaderOnly) {
        long startTime = System.currentTimeMillis();

        final String huantaiKey = getCachePoolKey();
        final String hecaeduiKey = getHighEcpmPoolKey();
        final String hetaruzhangKey = getSharedPoolKey();

        final boolean noFrontAd = getCallback() != null && getCallback().isPoolDisabled();
        AdLoader curLoader1 = null;
        if (!noFrontAd && HighEcpmPoolManager.getInstance().isPoolAllowed(positionId2, adPositionConfig)) {
            Logger.logDebugAtLevel(logTag, StringDecoder.decode(""), 2);
            if ((curLoader1 = AdLoaderPool.getPrimaryFactory().pollLoader(hecaeduiKey, false)) != null) {
                Logger.logInfo(logTag, StringDecoder.decode("") + curLoader1.getAdPositionId());
                Logger.logInfo(logTag, StringDecoder.decode("") + curLoader1.getEcpm());
            } else {
                Logger.logDebugAtLevel(logTag, StringDecoder.decode(""), 2);
                HighEcpmPoolManager.getInstance().onPoolMiss(hecaeduiKey);
            }
        } else {
            if (noFrontAd) {
                Logger.logInfo(logTag, StringDecoder.decode(""));
            } else {
                Logger.logInfo(logTag, StringDecoder.decode(""));
            }
        }
        AdLoader curLoader2 = AdLoaderPool.getSharedPool().pollSharedLoader(hetaruzhangKey, getPrimaryTag(), getSecondaryTag(), false);
        boolean isSharePool = AdLoaderPool.getSharedPool().isShared(huantaiKey, hetaruzhangKey);
        if (curLoader2 != null) {
            Logger.logInfo(logTag, StringDecoder.decode("") + curLoader2.getAdPositionId());
            Logger.logInfo(logTag, StringDecoder.decode("") + curLoader2.getEcpm());
        } else {
            Logger.logDebugAtLevel(logTag, StringDecoder.decode(""), 2);
        }
        AdLoader curLoader3 = null;
        if (adPositionConfig.isEnableCache()) {
            Logger.logDebugAtLevel(logTag, StringDecoder.decode(""), 2);
            curLoader3 = AdLoaderPool.getCachePool().pollCachedLoader(huantaiKey);
            if (curLoader3 != null) {
                Logger.logInfo(logTag, StringDecoder.decode("") + curLoader3.getAdPositionId());
                Logger.logInfo(logTag, StringDecoder.decode("") + curLoader3.getEcpm());
            } else {
                Logger.logDebugAtLevel(logTag, StringDecoder.decode(""), 2);
            }
        } else {
            Logger.logInfo(logTag, StringDecoder.decode(""));
        }
        AdLoader finalLoader = chooseBetterLoader(curLoader3, chooseBetterLoader(curLoader1, curLoader2));
        if (((curLoader1 == null) && (curLoader3 == null)) && (isSharePool == false)) {
            Logger.logWarn(logTag, StringDecoder.decode(""));
            finalLoader = null;
        }

        if (finalLoader != null) {
            if (curLoader1 != null && finalLoader != curLoader1) {
                curLoader1.getPriceInfo().setOwnPrice(curLoader1.getEcpm());
                curLoader1.getPriceInfo().setCompetitorPrice(finalLoader.getEcpm());
            }
            Logger.logInfo(logTag, StringDecoder.decode("") + finalLoader.getAdPositionId());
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

}
