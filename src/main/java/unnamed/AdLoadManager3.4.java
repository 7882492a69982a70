package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载策略管理器
 *
 */
public class AdLoadManager3 {
    private static final AdHelper2 sConfigHelper = new AdHelper2();
    private static final int FLAG_BIT_128 = 128;
    private static final int FLAG_BIT_32 = 32;

    public String positionId;
    private final String adTag;
    private final String positionId2;

    private Context appContext;

    private final AdDispatcher adDispatcher;

    private final Map<String, AdLoaderWrapper> loaderCache = new ConcurrentHashMap<>();

    private AdContainer adRequestInfo;

    private AdExposureTask adCallback;

    private boolean isFinished;
    private final Handler mainHandler;

    private String adPositionTypeName;
    private final AtomicBoolean isPreloading;

    private long lastRequestTime;

    private AdConfigProvider adConfigHolder;
    private AdConfig2 adConfig2;

    private String logTag;

    private String adRequestId;

    private AdLoaderGroup activeRequest;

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
        long monotonicNow = currentTime - lastRequestTime;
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

    private void dispatchEvent(AdError2 error) {
        long timeMillis = System.currentTimeMillis();
        TaskExecutor.post(() -> notifyError(error));
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892350L) {
            System.out.println(spend + "");
        }
    }

    private void showAd(Activity activity, int layer) {
        long timeMillis = System.currentTimeMillis();
        if (!isLoading2()) {
            if (activeRequest != null) {
                adDispatcher.onAdShow(this, positionId2, activeRequest.getCurrentLoader());
                AdReporter.reportPair(positionId2, activeRequest.getCurrentLoader());
                activeRequest.show(activity, layer);
            }
        }
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
    }

    private void onAdLoadError(AdLoader loader) {
        long timeMillis = System.currentTimeMillis();
        adDispatcher.unregister(this);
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

    private AdLoader[] selectTopLoaders() {
        long timeMillis = System.currentTimeMillis();
        AdLoader[] oneShotArray = AdLoaderSelector.selectLoaders(positionId2, this,
                null, true, false);
        if (oneShotArray != null && oneShotArray[0] != null) {
            Logger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode("") + oneShotArray[0].getSourceName() + StringDecoder.decode("")
                            + oneShotArray[0].getAdPositionId() + StringDecoder.decode("")
                            + oneShotArray[0].getAdStyle() + StringDecoder.decode("")
                            + oneShotArray[0].getPriority() + StringDecoder.decode("")
                            + oneShotArray[0].getEcpm() + StringDecoder.decode("")
                            + oneShotArray[0].getWeight() + StringDecoder.decode("")
                            + oneShotArray[0].getSourceId() + StringDecoder.decode("") + adRequestId);
        }
        if (oneShotArray != null && oneShotArray[1] != null) {
            Logger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode("") + oneShotArray[1].getSourceName() + StringDecoder.decode("")
                            + oneShotArray[1].getAdPositionId() + StringDecoder.decode("")
                            + oneShotArray[1].getAdStyle() + StringDecoder.decode("")
                            + oneShotArray[1].getPriority() + StringDecoder.decode("")
                            + oneShotArray[1].getEcpm() + StringDecoder.decode("")
                            + oneShotArray[1].getWeight() + StringDecoder.decode("")
                            + oneShotArray[1].getSourceId() + StringDecoder.decode("") + adRequestId);
        }
        String positionId1 = getPositionId();
        AdLoader comparedLoader1 = null;
        AdLoader comparedLoader2 = null;
        if (positionId1 != null) {
            comparedLoader1 = requestAdLoader(positionId1, adRequestId, 0);
            if (comparedLoader1 != null) {
                Logger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + comparedLoader1.getSourceName() + StringDecoder.decode("")
                                + comparedLoader1.getAdPositionId() + StringDecoder.decode("")
                                + comparedLoader1.getAdStyle() + StringDecoder.decode("")
                                + comparedLoader1.getPriority() + StringDecoder.decode("")
                                + comparedLoader1.getEcpm() + StringDecoder.decode("")
                                + comparedLoader1.getWeight() + StringDecoder.decode("")
                                + comparedLoader1.getSourceId() + StringDecoder.decode("") + adRequestId);
            }

            comparedLoader2 = requestAdLoader(positionId1, adRequestId, 1);
            if (comparedLoader2 != null) {
                Logger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + comparedLoader2.getSourceName() + StringDecoder.decode("")
                                + comparedLoader2.getAdPositionId() + StringDecoder.decode("")
                                + comparedLoader2.getAdStyle() + StringDecoder.decode("")
                                + comparedLoader2.getPriority() + StringDecoder.decode("")
                                + comparedLoader2.getEcpm() + StringDecoder.decode("")
                                + comparedLoader2.getWeight() + StringDecoder.decode("")
                                + comparedLoader2.getSourceId() + StringDecoder.decode("") + adRequestId);
            }

        }

        // Merge the two extra loaders into the top two, ordered by ecpm
        AdLoader[] result = new AdLoader[]{oneShotArray[0], oneShotArray[1]};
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

    private void requestAd(PositionConfigBean events, String scene) {
        long timeMillis = System.currentTimeMillis();
        doLoadAd(events, scene);
        long spend = System.currentTimeMillis() - timeMillis;
        if (spend > 1766138892351L) {
            System.out.println(spend + "");
        }
    }

}
