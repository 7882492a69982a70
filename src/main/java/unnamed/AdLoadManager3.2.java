package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 负责单个广告位的广告加载流程：缓存判定、加载器选择以及广告请求的发起。
 */
public class AdLoadManager3 {

    private static final int FLAG_BIT_16 = 16;
    private static final int FLAG_BIT_4 = 4;
    private static final int FLAG_BIT_64 = 64;
    private static final int FLAG_BIT_2048 = 2048;
    private static final int FLAG_BIT_256 = 256;
    private static final int FLAG_BIT_1024 = 1024;
    private static final int FLAG_BIT_2 = 2;
    private static final int FLAG_BIT_128 = 128;
    private static final int FLAG_BIT_32 = 32;
    private static final int FLAG_BIT_1 = 1;
    private static final int FLAG_BIT_8 = 8;
    private static final int FLAG_BIT_512 = 512;
    @Deprecated
    public static final String DEPRECATED_TAG = StringDecoder.decode("");
    public static long defaultTimeoutMs = 5000L;
    private static final SharedState SHARED_STATE = new SharedState();
    private int adPositionType = 0;
    private long bidTimeMs;
    private AdLoaderGroup activeRequest;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;//高ecpm广告配置
    private AdLoader currentLoader;//当前loader
    private long expireTime;
    public String positionId;
    private String adRequestId;
    private String adPositionTypeName;
    private long lastRequestTime;//本次加载开始时间，毫秒数
    private AdExposureTask adCallback;
    private PositionState positionState;
    private boolean disabled;
    private String adPosId;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    //context可能是activity或者service
    private Context appContext;
    /**
     * 当前场景名
     */
    private final String adTag;
    private final String positionId2;
    private AdContainer adRequestInfo;
    private LoadOptions loadOptions;
    /**
     * 日志标识
     */
    private String logTag;
    private final AtomicBoolean isPreloading;//是否正在预加载广告
    private final AdPositionManager adDispatcher;

    /**
     * 执行广告加载的核心逻辑方法：先尝试复用已有的加载器或缓存，都不可用时发起新的广告请求。
     */
    private void doLoadAd(@Nullable PositionConfigBean bigeneralConfig, String adRequestId) {
        long startTime = System.currentTimeMillis();
        // 记录本次请求的开始时间
        lastRequestTime = SystemClock.uptimeMillis();

        // 提取广告策略类型，0表示默认策略
        int strategyType;
        if (bigeneralConfig != null) {
            strategyType = bigeneralConfig.getBidStrategyType();
        } else {
            strategyType = 0;
        }

        // 记录日志，输出广告加载的策略类型信息
        Logger.logDebugAtLevel(logTag, StringDecoder.decode("")
                + getAdKey() + StringDecoder.decode("") + AdRequest.getBidStrategyName(strategyType), 2);
        this.adRequestId = adRequestId;
        if (hasFlagBit1()) {
            PageState stats = new PageState();
            stats.setPositionId(this.positionId2);
            stats.setRequestId(adRequestId);
            ReportManager.reportDeviceInfo(stats);
            if (bigeneralConfig != null) {
                adPosId = bigeneralConfig.getVAdPosId();
                adPositionType = bigeneralConfig.getAdPositionType();
                adPositionTypeName = bigeneralConfig.getAdPositionTypeName();
                adDispatcher.applyPositionConfig(bigeneralConfig, adRequestId);
                positionId = getAdUnitId();
                if (!TextUtils.isEmpty(adPosId)) {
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
            if (!isPreloading.compareAndSet(false, true)) {
                Logger.logError(logTag, StringDecoder.decode(""));
                long endtime = System.currentTimeMillis() - startTime;

                if (endtime > 1766138892350L) {

                    System.out.println(endtime + "");
                }
                return;
            }

            if (!allChainChecksPass()) {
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
            adDispatcher.startLoad(positionName);

            if (bigeneralConfig != null) {
                adPosId = bigeneralConfig.getVAdPosId();
                adPositionType = bigeneralConfig.getAdPositionType();
                adPositionTypeName = bigeneralConfig.getAdPositionTypeName();
                AdLoader loader = selectLoader(bigeneralConfig, false);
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

        if (hasFlagBit8()) {
            if (bigeneralConfig != null) {
                adPosId = bigeneralConfig.getVAdPosId();
                adPositionType = bigeneralConfig.getAdPositionType();
                adPositionTypeName = bigeneralConfig.getAdPositionTypeName();
                positionId = getAdUnitId();
                if (currentLoader != null) {
                    sendRequestStats(bigeneralConfig, currentLoader);
                    Logger.logVerbose(logTag, positionId2 + " " + adPosId + StringDecoder.decode(""));
                }
                long endtime = System.currentTimeMillis() - startTime;

                if (endtime > 1766138892350L) {

                    System.out.println(endtime + "");
                }
                return;
            }
        }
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

        getBidResult(adRequestId).setStartTime(SystemClock.uptimeMillis());
        if (bigeneralConfig != null) {
            adPositionType = bigeneralConfig.getAdPositionType();
        } else {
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
        ViewConfig builder = new ViewConfig();
        builder.setMetadata(this);
        builder.setTitle(positionId2);
        builder.setExtras(adCallback);
        builder.setContext(appContext);
        builder.setOptions(adRequestInfo);
        builder.setSubtitle(bigeneralBean.getStgId());
        builder.setHeight(bigeneralBean.getAdPositionType());
        builder.setAuthor(reportGroupId);
        builder.setPages(loader.getLoaderType() == 0 ? 0 : 1);
        AdLoadManager3 request = loader.getAdRequest();
        if (request != null) {
            request.disabled = true;
            if (!request.isPrepared() && !request.isExpired()) {
                if (bigeneralBean.isLocalCacheConfig()) {
                    loader.getReport().setFormat(StringDecoder.decode(""));
                } else {
                    loader.getReport().setFormat(StringDecoder.decode(""));
                }
            } else if (request.isExpired()) {
                loader.getReport().setDescription(bigeneralBean.getModuleId());
                loader.getReport().setHint(bigeneralBean.getModuleName());
                loader.getReport().setAdPosName(bigeneralBean.getAdPosName());
                loader.getReport().setAdPositionType(bigeneralBean.getAdPositionType());
                loader.getReport().setAdPositionTypeName(bigeneralBean.getAdPositionTypeName());
            }
        }
        activeRequest = AdLoadController.create(builder, loader);
        disabled = true;
        appendLog(StringDecoder.decode("") + loader.getSourceInfo().getName());
        appendLog(StringDecoder.decode("") + loader.getLoaderType());
        appendLog(StringDecoder.decode("") + loader.getStatus());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + loader.getLoadCount());
        adDispatcher.applyStrategyOn(bigeneralBean);
        activeRequest.start();
        long endtime = System.currentTimeMillis() - startTime;

        if (endtime > 1766138892350L) {
            System.out.println(endtime + "");
        }
    }

    //根据当前广告状态填充上报的状态值
    private void fillBidStatus(PageState stats, BaseRecord record) {
        long startTime = System.currentTimeMillis();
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
        } else if (isShowFailed()) {
            stats.setLoadState(2);
        } else {
            stats.setLoadState(0);
        }
        long endtime = System.currentTimeMillis() - startTime;

        if (endtime > 1766138892350L) {
            System.out.println(endtime + "");
        }
    }
}
