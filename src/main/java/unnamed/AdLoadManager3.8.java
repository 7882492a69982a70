package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 具体广告业务
 */
public class AdLoadManager3 {
    private static final int FLAG_BIT_1 = 1;
    private static final int FLAG_BIT_2 = 2;
    private static final int FLAG_BIT_4 = 4;
    private static final int FLAG_BIT_32 = 32;
    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.decode("");

    private static final AdHelper2 sConfigHelper = new AdHelper2();

    private int adPositionType;
    private AdLoader currentLoader;
    private AdConfig5 adConfig;
    private AdCallback adConfigHolder;
    public String positionId;
    private final String positionId2;

    private String adPosId;
    private AdConfig3 adConfig2;
    private AdExposureTask adCallback;
    private AdReportParams configLoader;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private String adRequestId;
    private final String adTag;
    private AdContainer adRequestInfo;
    public volatile boolean isAdShowing;
    private boolean hasPendingLoad;
    private StringBuilder logBuffer;
    private Context appContext;
    // 支持多个广告监听器
    private List<AdCallback2> loaderList = new CopyOnWriteArrayList<>();
    private final Handler mainHandler;
    private String logTag;
    private int stateFlags = 0;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private final AtomicBoolean isPreloading;
    private final AdPositionManager adDispatcher;
    private AdEventConfig adRequestHelper;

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

    public void incrementLoadCount(String positionId) {
        long startMs = System.currentTimeMillis();
        AdLoaderWrapper configSnapshot = getBidResult(positionId);
        configSnapshot.setLoadCount(configSnapshot.getLoadCount() + 1);
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    public boolean isLoading2() {
        long startMs = System.currentTimeMillis();
        boolean ret = loadingFlag.get();
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892351L) {
            System.out.println(timeCost + "");
        }
        return ret;
    }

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

    public void addPendingListener(AdCallback2 adCallback2) {
        long startMs = System.currentTimeMillis();
        loaderList.add(adCallback2);
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

    public AdLoadManager3(Context context, @NonNull AdConfig3 adConfig2, AdContainer adRequestInfo) {
        this(context, adConfig2, adRequestInfo, null);
    }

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
        this.initListener(adCallback2);
        this.adConfig2 = adConfig2;
        logTag = StringDecoder.decode("") + positionId2;
        isPreloading = new AtomicBoolean(false);
        adDispatcher = new AdPositionManager(positionId2);
        isAdShowing = false;
    }

    public void loadAd(final Activity activity, final int adType) {
        long startMs = System.currentTimeMillis();
        if (isLoading2() || stateFlags == 0) {
            long timeCost = System.currentTimeMillis() - startMs;
            if (timeCost > 1766138892350L) {
                System.out.println(timeCost + "");
            }
            return;
        }
        PositionConfigBean positionConfigBean = AdConfigCache.findPositionConfig(positionId2);
        if (positionConfigBean == null) {
            adConfigHolder = new AdCallback() {
                @Override
                public void onLoadFailed(int errorCode, String errorMessage) {
                    long startMs = System.currentTimeMillis();
                    if (AdLoadManager3.getAdCallback2(AdLoadManager3.this) != null) {
                        AdError2 adError2 = new AdError2();
                        adError2.setCode(errorCode);
                        adError2.setMessage(errorMessage);
                        AdLoadManager3.getAdCallback2(AdLoadManager3.this).onAdError(adError2);
                    }
                    long timeCost = System.currentTimeMillis() - startMs;
                    if (timeCost > 1766138892348L) {
                        System.out.println(timeCost + "");
                    }
                }

                @Override
                public void requestAd(PositionConfigBean positionConfigBean) {
                    long startMs = System.currentTimeMillis();
                    AdLoadManager3.showAd(AdLoadManager3.this, activity, adType, positionConfigBean);
                    long timeCost = System.currentTimeMillis() - startMs;
                    if (timeCost > 1766138892348L) {
                        System.out.println(timeCost + "");
                    }
                }
            };
            if (hasPendingLoad) {
                Logger.logDebug(logTag, StringDecoder.decode("") + positionId2);
                adConfigHolder.onLoadFailed(701,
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

    public void copyLoaderStats(String positionId, AdLoader nextLoader) {
        long startMs = System.currentTimeMillis();
        AdLoaderWrapper nextConfig = getBidResult(positionId);
        PageState originState = nextLoader.getPageState();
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

    public AdEventConfig getAdProvider() {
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
        AdEventConfig ret = adRequestHelper;
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
        return ret;
    }

    public String getAdUnitName() {
        long startMs = System.currentTimeMillis();
        String ret = adRequestId;
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892351L) {
            System.out.println(timeCost + "");
        }
        return ret;
    }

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

    public void showLoadedAd(String positionId, AdLoader loader) {
        long startMs = System.currentTimeMillis();
        getAdProvider().showLoadedAd(positionId, loader);
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }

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

    public void onAdClosed2() {
        long startMs = System.currentTimeMillis();
        AdExposureTask adCallback = this.adCallback;
        if (adCallback != null) {
            adCallback.onAdClosed();
        }
        AdLoader activeLoader = getActiveLoader();
        if (activeLoader != null && activeLoader.isReleasable()) {
            releaseLoader(activeLoader);
        }
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892351L) {
            System.out.println(timeCost + "");
        }
    }

    public void show2(Activity activity) {
        long startMs = System.currentTimeMillis();
        showAdInternal(activity, -1, null);
        long timeCost = System.currentTimeMillis() - startMs;
        if (timeCost > 1766138892350L) {
            System.out.println(timeCost + "");
        }
    }
}
