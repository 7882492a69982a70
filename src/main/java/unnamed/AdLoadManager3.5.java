package unnamed;
import android.content.Context;
import android.os.Handler;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager3 {

    private static final AdHelper2 sConfigHelper = new AdHelper2();

    private static final int FLAG_BIT_1 = 1;
    private static final int FLAG_BIT_2 = 2;
    private static final int FLAG_BIT_4 = 4;
    private static final int FLAG_BIT_8 = 8;
    private static final int FLAG_BIT_32 = 32;
    private static final int FLAG_BIT_128 = 128;
    private static final int FLAG_BIT_512 = 512;
    private static final int FLAG_BIT_2048 = 2048;
    private static final int CHUNK_SIZE = 1024;

    public volatile boolean isAdShowing = false;

    public String positionId;

    private final String positionId2;

    private String adPosId;
    private AdLoaderGroup activeRequest;
    private AdLoader currentLoader;
    private AdLoader pendingLoader = null;
    private List<AdCallback2> loaderList = new CopyOnWriteArrayList<>();

    private Context appContext;
    private boolean hasPendingLoad = false;
    private boolean stateFlag;
    private AdCallback adConfigHolder;
    private AdExposureTask adCallback;
    private final Handler mainHandler;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private final AtomicBoolean isPreloading;
    private final Map<String, AdLoaderWrapper> loaderCache = new ConcurrentHashMap<>();
    private final AdPositionManager adDispatcher;
    private String adRequestId;
    private long lastRequestTime;

    private long expireTime;

    private long bidTimeMs;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private AdContainer adRequestInfo;
    private String logTag;

    @Deprecated
    public static final String LEGACY_CONSTANT = StringDecoder.decode("");
    public static long loadTimeoutMillis = 5000L;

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
        viewConfig.setAuthor(loader.getSourceType());

        activeRequest = AdLoadController.create(viewConfig, loader);

        appendLog(StringDecoder.decode("") + loader.getConfig().getDescription());
        appendLog(StringDecoder.decode("") + loader.getLoadType());
        appendLog(StringDecoder.decode("") + loader.getStatusText());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + loader.getExtraText());

        adDispatcher.applyStrategyOff(item);
        activeRequest.reportEnabled();
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892350L) {
            System.out.println(tNow1 + "");
        }
    }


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
        manager.handleEvent(error);
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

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
        manager.applyValue(value);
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
        manager.refreshState();
        long tNow1 = System.currentTimeMillis() - tNow;
        if (tNow1 > 1766138892351L) {
            System.out.println(tNow1 + "");
        }
    }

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
            if (paramAdLoader1.getScore() < paramAdLoader2.getScore()) {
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
        manager.loadWithConfig(value, bean, runnable);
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


    public void loadAd(AdCallback2 callback) {
        long tNow = System.currentTimeMillis();
        this.adCallback = new AdExposureTask(callback, loaderList) {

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
                AdLoaderScheduler.dispatchResult(AdLoadManager3.this, adLoader);
                Logger.logDebug(AdLoadManager3.getLogTag(AdLoadManager3.this),
                        AdLoadManager3.this + StringDecoder.decode("") + (adLoader != null ? adLoader.getResultCode() : -1));
                if (AdLoadManager3.this.isLoaderEligible(null, adLoader)) {
                    onAdFailed(StringDecoder.decode(""));
                    AdReporter.reportLog(adLoader.getReportId(), 2, StringDecoder.decode(""));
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
                        !adLoader.isCached() &&
                        !adLoader.isUsed() &&
                        adLoader.getLoadType() != 0) {
                    if (AdLoadManager3.this.isExpired()) {
                        AdLoaderPool
                                .getPrimaryFactory()
                                .putLoader(AdLoadManager3.this.positionId, adLoader);
                    } else {
                        AdLoaderPool
                                .getSecondaryFactory()
                                .cacheLoader(AdLoadManager3.this.positionId, adLoader);
                    }
                }
                long tNow1 = System.currentTimeMillis() - tNow;
                if (tNow1 > 1766138892348L) {
                    System.out.println(tNow1 + "");
                }
            }

            @Override
            public void onAdStart() {
                long tNow = System.currentTimeMillis();
                AdReporter2.reportNotice(AdLoadManager3.getSceneId(AdLoadManager3.this));
                TaskExecutor.execute(this::notifyLoadComplete);
                super.onAdStart();
                long tNow1 = System.currentTimeMillis() - tNow;
                if (tNow1 > 1766138892348L) {
                    System.out.println(tNow1 + "");
                }
            }

            @Override
            public void onAdEvent(AdError2 event) {
                long tNow = System.currentTimeMillis();
                AdReporter2.reportBidInfo(AdLoadManager3.getSceneId(AdLoadManager3.this), event);
                AdLoadManager3.sendEvent(AdLoadManager3.this, event);
                super.onAdEvent(event);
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
}
