/*
 * Drives one ad slot built around a single AdLoader, sharing the pendingLoader and firstLoader
 * fields and the pendingLoad flag among its methods. create() builds the controller and attaches
 * the loader. The load callbacks onLoaderAdded and onLoaderRemoved, and startLoad by way of
 * reloadCurrent, all lead to startLoading. startLoading sets pendingLoad from whether the loader
 * is filled and queues notifyLoaded or notifyFailed for the listener. While pendingLoad is false,
 * findLoader returns null and show reports an error. Otherwise isLoadFinished and show swap a
 * loader that was already shown or is held for a replacement from the inherited selection methods,
 * via setFirstLoader, and recurse on it.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 单个广告位的加载控制器：分发加载结果回调，并在展示时按需切换到下一个 AdLoader。
 */
public class AdLoadController extends AdLoaderGroup {

    /**
     * Builds logTag once from the ad type, the config subtitle, the title and a key chosen by
     * manager.isFlag8Set(). Because manager is read right after super(config), the superclass
     * constructor has to have set it, or this line throws.
     */
    public AdLoadController(ViewConfig config) {
        super(config);
        String tag = StringDecoder.decode("");
        String managerKey;
        if (manager.isFlag8Set()) {
            managerKey = StringDecoder.decode("");
        } else {
            managerKey = tag;
        }
        logTag = StringDecoder.decode("") + adType + StringDecoder.decode("") + config.getSubtitle() + StringDecoder.decode("") + title + StringDecoder.decode("") + managerKey + StringDecoder.decode("");
    }

    /**
     * 根据加载结果更新状态，并在主线程通知加载成功或失败。
     */
    private void startLoading(AdLoader loader) {
        // Handles one load result and does nothing once the group is closed. A filled loader sets
        // pendingLoad to true and queues notifyLoaded; an unfilled one clears pendingLoad and
        // queues notifyFailed. pendingLoad is set before the notification is posted, so code
        // reacting to onAdLoaded already finds findLoader and show enabled.
        long methodStartTime = System.currentTimeMillis();
        if (isClosed()) {
            long elapsed2 = System.currentTimeMillis() - methodStartTime;
            if (elapsed2 > 1766138892292L) {
                System.out.println((elapsed2) + "");
            }
            return;
        }
        if (loader.isFilled()) {
            pendingLoad = true;
            // extraInfo describes firstLoader, which need not be the loader passed in, and stays
            // empty when firstLoader is null.
            AdLoader activeLoader = firstLoader;
            String extraInfo = "";
            if (activeLoader != null) {
                extraInfo = StringDecoder.decode("") + activeLoader.getSourceId() + StringDecoder.decode("") + activeLoader.getPositionId() + StringDecoder.decode("") + activeLoader.getSessionId() + StringDecoder.decode("");
            }
            Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getPositionId(), configEnabled);
            Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode("") + extraInfo, configEnabled);
            TaskExecutor.post(() -> notifyLoaded());
        } else {
            pendingLoad = false;
            TaskExecutor.post(() -> notifyFailed());
        }
        long elapsed3 = System.currentTimeMillis() - methodStartTime;
        if (elapsed3 > 1766138892292L) {
            System.out.println((elapsed3) + "");
        }
    }

    /**
     * 绑定加载器；若它的回调尚不是本控制器，则先释放再把回调设为本控制器。
     */
    private void attachLoader(AdLoader loader) {
        // Makes loader both pendingLoader and firstLoader. Only a loader whose owner group is
        // missing or is not an AdLoadController goes through dispatchLoader(loader, false) and is
        // then bound with setLoaderGroup(this). A loader already owned by any AdLoadController,
        // even another instance, keeps that owner.
        long methodStartTime = System.currentTimeMillis();
        pendingLoader = loader;
        firstLoader = loader;
        if (loader.getOwnerGroup() == null || !(loader.getOwnerGroup() instanceof AdLoadController)) {
            logBuffer.append(StringDecoder.decode(""));
            dispatchLoader(loader, false);
            // Both fields are assigned again after dispatchLoader, so they point at loader
            // whatever that call leaves in them.
            pendingLoader = loader;
            firstLoader = loader;
            loader.setLoaderGroup(this);
        }
        long elapsed = System.currentTimeMillis() - methodStartTime;
        if (elapsed > 1766138892292L) {
            System.out.println((elapsed) + "");
        }
    }

    /**
     * Runs from the task queued by startLoading for an unfilled loader; with no listener set the
     * failure is dropped.
     */
    private void notifyFailed() {
        long methodStartTime = System.currentTimeMillis();
        if (adListener != null) {
            adListener.onAdFailed(StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - methodStartTime;
        if (elapsed > 1766138892292L) {
            System.out.println((elapsed) + "");
        }
    }

    /**
     * Passes pendingLoader to onLoaderRemoved, which skips null and otherwise calls startLoading.
     * As a result, startLoad ends up re-checking whether that loader is filled.
     */
    private void reloadCurrent() {
        long methodStartTime = System.currentTimeMillis();
        onLoaderRemoved(pendingLoader);
        long elapsed = System.currentTimeMillis() - methodStartTime;
        if (elapsed > 1766138892292L) {
            System.out.println((elapsed) + "");
        }
    }

    /**
     * The constructor alone leaves pendingLoader null, and startLoad reads pendingLoader without a
     * check. attachLoader therefore has to run before the controller is handed out.
     */
    public static AdLoadController create(ViewConfig config, AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        AdLoadController controller = new AdLoadController(config);
        controller.attachLoader(loader);
        long elapsed = System.currentTimeMillis() - methodStartTime;
        if (elapsed > 1766138892292L) {
            System.out.println((elapsed) + "");
        }
        return controller;
    }

    /**
     * Queued by startLoading when the loader is filled; the log line is written even when no
     * listener is set.
     */
    private void notifyLoaded() {
        long methodStartTime = System.currentTimeMillis();
        Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode(""), configEnabled);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        long elapsed = System.currentTimeMillis() - methodStartTime;
        if (elapsed > 1766138892292L) {
            System.out.println((elapsed) + "");
        }
    }

    /**
     * Nothing is reset here; the body does no work beyond its own timing check.
     */
    @Override
    public void onReset() {
        long methodStartTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - methodStartTime;
        if (elapsed > 1766138892292L) {
            System.out.println((elapsed) + "");
        }
    }

    /**
     * loader must be non-null, since its name is read for logging before startLoading runs.
     */
    @Override
    public void onLoaderAdded(AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode(""), configEnabled);
        startLoading(loader);
        long elapsed = System.currentTimeMillis() - methodStartTime;
        if (elapsed > 1766138892292L) {
            System.out.println((elapsed) + "");
        }
    }

    /**
     * Does nothing when closed. Otherwise it logs pendingLoader's position, which needs
     * pendingLoader set by create, and hands reloadCurrent to TaskExecutor.execute rather than
     * running the check inline.
     */
    @Override
    public void startLoad() {
        long methodStartTime = System.currentTimeMillis();
        if (isClosed()) {
            long elapsed2 = System.currentTimeMillis() - methodStartTime;
            if (elapsed2 > 1766138892292L) {
                System.out.println((elapsed2) + "");
            }
            return;
        }
        Logger.logInfo(logPrefix, logTag + StringDecoder.decode("") + pendingLoader.getPositionId());
        TaskExecutor.execute(() -> reloadCurrent(), false);
        long elapsed3 = System.currentTimeMillis() - methodStartTime;
        if (elapsed3 > 1766138892292L) {
            System.out.println((elapsed3) + "");
        }
    }

    /**
     * Same handling as onLoaderAdded but with a null check, which lets reloadCurrent pass
     * pendingLoader unchecked.
     */
    @Override
    public void onLoaderRemoved(AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed3 = System.currentTimeMillis() - methodStartTime;
            if (elapsed3 > 1766138892292L) {
                System.out.println((elapsed3) + "");
            }
            return;
        }
        Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode(""), configEnabled);
        startLoading(loader);
        long elapsed = System.currentTimeMillis() - methodStartTime;
        if (elapsed > 1766138892292L) {
            System.out.println((elapsed) + "");
        }
    }

    /**
     * 当前加载器不可用时依次切换到下一个加载器，直到找到可用的或没有可选的为止。
     */
    @Override
    public boolean isLoadFinished() {
        // A loader counts as used up when it is ready, of secondary type or bidding, and is also
        // shown or held by LoaderHolder. A used-up firstLoader is dispatched and replaced by
        // pickLoader's choice, with its bidding flag passed along, and the check recurses on the
        // replacement. The result is false with no loader or no replacement, and true once a
        // loader is not used up. Example: A is ready and shown, B is picked and not shown; A is
        // dispatched, B becomes firstLoader, and the recursion returns true.
        long methodStartTime = System.currentTimeMillis();
        AdLoader currentLoader = firstLoader;
        if (currentLoader == null) {
            long elapsed2 = System.currentTimeMillis() - methodStartTime;
            if (elapsed2 > 1766138892292L) {
                System.out.println((elapsed2) + "");
            }
            return false;
        }
        if ((currentLoader.isReady() || currentLoader.isSecondaryType() || currentLoader.isBidding()) && (currentLoader.isShown() || LoaderHolder.isHeld(currentLoader))) {
            AdLoader nextLoader = pickLoader(currentLoader.isBidding());
            if (nextLoader == null) {
                long elapsed3 = System.currentTimeMillis() - methodStartTime;
                if (elapsed3 > 1766138892292L) {
                    System.out.println((elapsed3) + "");
                }
                return false;
            }
            Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode("") + nextLoader.getPositionId(), configEnabled);
            logBuffer.append(StringDecoder.decode(""));
            dispatchLoaderNow(currentLoader);
            setFirstLoader(nextLoader);
            boolean result = isLoadFinished();
            long elapsed4 = System.currentTimeMillis() - methodStartTime;
            if (elapsed4 > 1766138892292L) {
                System.out.println((elapsed4) + "");
            }
            return result;
        }
        long elapsed = System.currentTimeMillis() - methodStartTime;
        if (elapsed > 1766138892292L) {
            System.out.println((elapsed) + "");
        }
        return true;
    }

    /**
     * Returns null until a load has succeeded. With a pendingLoader set, the answer is
     * pendingLoader.getFirstAvailable() and create is ignored. Only when pendingLoader is null
     * does create matter: false gives null, and true asks pickLoader(false), installs the result
     * with setFirstLoader and returns firstLoader as read afterwards.
     */
    @Override
    public AdLoader findLoader(boolean create) {
        long methodStartTime = System.currentTimeMillis();
        if (!pendingLoad) {
            long elapsed3 = System.currentTimeMillis() - methodStartTime;
            if (elapsed3 > 1766138892292L) {
                System.out.println((elapsed3) + "");
            }
            return null;
        }
        if (pendingLoader != null) {
            AdLoader result = pendingLoader.getFirstAvailable();
            long elapsed4 = System.currentTimeMillis() - methodStartTime;
            if (elapsed4 > 1766138892292L) {
                System.out.println((elapsed4) + "");
            }
            return result;
        }
        if (!create) {
            long elapsed5 = System.currentTimeMillis() - methodStartTime;
            if (elapsed5 > 1766138892292L) {
                System.out.println((elapsed5) + "");
            }
            return null;
        }
        AdLoader nextLoader = pickLoader(false);
        if (nextLoader == null) {
            long elapsed6 = System.currentTimeMillis() - methodStartTime;
            if (elapsed6 > 1766138892292L) {
                System.out.println((elapsed6) + "");
            }
            return null;
        }
        Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode("") + nextLoader.getPositionId(), configEnabled);
        setFirstLoader(nextLoader);
        AdLoader result = firstLoader;
        long elapsed2 = System.currentTimeMillis() - methodStartTime;
        if (elapsed2 > 1766138892292L) {
            System.out.println((elapsed2) + "");
        }
        return result;
    }

    /**
     * 展示当前加载器；不可用时切换到下一个加载器，否则回报错误。
     */
    @Override
    public void show(Activity activity, int adType) {
        // Shows firstLoader after a successful load and otherwise dispatches error -500. A current
        // loader that was already shown or is held is dispatched and either replaced through
        // selectBestLoader, with show recursing on the replacement, or failed with an error from
        // createError. A fresh loader may instead be swapped for a cached alternative before
        // showAd runs.
        long methodStartTime = System.currentTimeMillis();
        Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode(""), configEnabled);
        AdLoader loader = null;
        AdLoader currentLoader2;
        if (pendingLoad) {
            currentLoader2 = firstLoader;
            if (currentLoader2 == null) {
                // With no current loader, error 506 goes straight to the listener only when the
                // manager exists, isFlag8Set() is true and a listener is set. Any other case goes
                // through dispatchError with 509.
                if (getManager() != null && getManager().isFlag8Set() && adListener != null) {
                    adListener.onError(new AdError2(506, StringDecoder.decode("")));
                    long elapsed3 = System.currentTimeMillis() - methodStartTime;
                    if (elapsed3 > 1766138892292L) {
                        System.out.println((elapsed3) + "");
                    }
                    return;
                }
                Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode(""), configEnabled);
                dispatchError(new AdError2(509, StringDecoder.decode("")));
                long elapsed;
                elapsed = System.currentTimeMillis() - methodStartTime;
                if (elapsed > 1766138892292L) {
                    System.out.println((elapsed) + "");
                }
                return;
            }
            currentLoader2.setLoaderGroup(this);
            Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode(""), configEnabled);
            // ready holds isShown(), not isReady(). A loader that is neither shown nor held gets
            // one tryShowLoader attempt when AdPreloader.isAdEnabled allows it, with the boolean
            // argument true only at retry level 0. Success counts as shown.
            boolean ready = currentLoader2.isShown();
            boolean held = LoaderHolder.isHeld(currentLoader2);
            // 不可复用时检查是否可重试
            if (!ready && !held && AdPreloader.isAdEnabled(currentLoader2.getSceneId(), currentLoader2.getAdType(), currentLoader2.getRetryLevel() == 0)) {
                if (tryShowLoader(currentLoader2)) {
                    ready = true;
                }
            }
            if (ready || held) {
                loader = currentLoader2;
                AdError2 error = createError(loader, ready, held);
                Logger.logInfoWithFlag(logPrefix, logTag + error.getCode() + StringDecoder.decode("") + loader.getPositionId(), configEnabled);
                dispatchLoaderNow(currentLoader2);
                // A replacement equal to the current loader is treated as none, so show never
                // recurses on the loader it just dispatched.
                AdLoader nextLoader = selectBestLoader(currentLoader2.isBidding(), true);
                if (nextLoader == currentLoader2) {
                    nextLoader = null;
                }
                if (nextLoader != null) {
                    Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode("") + nextLoader.getPositionId(), configEnabled);
                    logBuffer.append(StringDecoder.decode(""));
                    dispatchLoader(currentLoader2, false);
                    setFirstLoader(nextLoader);
                    // The recursive call repeats the whole decision for the new firstLoader.
                    show(activity, adType);
                } else {
                    Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode(""), configEnabled);
                    // With no replacement, the loader is failed with the error's message followed
                    // by its code, and the same error is dispatched.
                    StringBuilder reason = new StringBuilder();
                    reason.append(error.getMessage()).append(StringDecoder.decode("")).append(error.getCode());
                    loader.onLoadFailed(reason.toString());
                    dispatchError(error);
                }
                long elapsed6 = System.currentTimeMillis() - methodStartTime;
                if (elapsed6 > 1766138892292L) {
                    System.out.println((elapsed6) + "");
                }
                return;
            }
            AdLoader cachedLoader;
            Logger.logDebug(logPrefix, logTag + StringDecoder.decode("") + currentLoader2.getPositionId());
            // Past this point the loader is neither shown nor held. hasCache feeds the choice of a
            // cached alternative. The preloadMode branch uses selectLoaders, which also yields a
            // fallback for chaining.
            boolean hasCache = AdCacheManager.isAdCached(currentLoader2);
            if (!preloadMode) {
                cachedLoader = selectLoader(currentLoader2, hasCache);
                if (cachedLoader != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    dispatchLoaderNow(currentLoader2);
                    setFirstLoader(cachedLoader);
                    // showLoadedAd and reportEvent with cacheKey run only when the replaced loader
                    // is not ready.
                    if (!currentLoader2.isReady()) {
                        showLoadedAd(cacheKey, currentLoader2);
                        getManager().reportEvent(cacheKey);
                    }
                    Logger.logDebug(logPrefix, logTag + StringDecoder.decode("") + cachedLoader.getLoaderName() + StringDecoder.decode("") + currentLoader2.getLoaderName() + StringDecoder.decode(""));
                } else if (AdCacheManager.isCacheValid(currentLoader2)) {
                    // With no alternative but a valid cache on the current loader, the slot gives
                    // up. It reports cache state 1 for the loader's stats record, clears
                    // pendingLoad so a later show dispatches -500, and passes -500 to the
                    // listener.
                    StringDecoder.decode("");
                    Logger.logWarn(logPrefix, logTag + StringDecoder.decode(""));
                    if (currentLoader2.isReady()) {
                        Logger.logDebug(logPrefix, logTag + StringDecoder.decode(""));
                        currentLoader2.release();
                    }
                    PageState expireType = currentLoader2.getStatsRecord();
                    AdReporter.reportCacheState(expireType, 1);
                    pendingLoad = false;
                    if (adListener != null) {
                        adListener.onError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    long elapsed8 = System.currentTimeMillis() - methodStartTime;
                    if (elapsed8 > 1766138892292L) {
                        System.out.println((elapsed8) + "");
                    }
                    return;
                } else {
                    Logger.logDebug(logPrefix, logTag + StringDecoder.decode(""));
                    // With no alternative and no valid cache, the current loader itself is shown.
                    cachedLoader = currentLoader2;
                }
            } else {
                // Index 0 is the loader to show; index 1 is a fallback used only by
                // AdChainUtil.link below.
                AdLoader[] pair = selectLoaders(currentLoader2, hasCache);
                cachedLoader = pair[0];
                AdLoader fallbackLoader = pair[1];
                if (cachedLoader != null) {
                    // Here a ready loader is released before the isReady check that follows, so
                    // that check sees the state after release. The non-preload branch checks
                    // without releasing first.
                    if (currentLoader2.isReady()) {
                        currentLoader2.release();
                    }
                    logBuffer.append(StringDecoder.decode(""));
                    dispatchLoaderNow(currentLoader2);
                    setFirstLoader(cachedLoader);
                    if (!currentLoader2.isReady()) {
                        showLoadedAd(cacheKey, currentLoader2);
                        getManager().reportEvent(cacheKey);
                    }
                    // Unlike the non-preload branch, a successful swap still reports cache state 1
                    // when the old loader's cache is valid.
                    if (AdCacheManager.isCacheValid(currentLoader2)) {
                        PageState expireType2 = currentLoader2.getStatsRecord();
                        AdReporter.reportCacheState(expireType2, 1);
                    }
                    Logger.logDebug(logPrefix, logTag + StringDecoder.decode("") + cachedLoader.getLoaderName() + StringDecoder.decode("") + currentLoader2.getLoaderName() + StringDecoder.decode(""));
                } else if (AdCacheManager.isCacheValid(currentLoader2)) {
                    StringDecoder.decode("");
                    Logger.logWarn(logPrefix, logTag + StringDecoder.decode(""));
                    if (currentLoader2.isReady()) {
                        Logger.logDebug(logPrefix, logTag + StringDecoder.decode(""));
                        currentLoader2.release();
                    }
                    PageState expireType3 = currentLoader2.getStatsRecord();
                    AdReporter.reportCacheState(expireType3, 1);
                    pendingLoad = false;
                    if (adListener != null) {
                        adListener.onError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    long elapsed10 = System.currentTimeMillis() - methodStartTime;
                    if (elapsed10 > 1766138892292L) {
                        System.out.println((elapsed10) + "");
                    }
                    return;
                } else {
                    Logger.logDebug(logPrefix, logTag + StringDecoder.decode(""));
                    cachedLoader = currentLoader2;
                }
                // When the manager rejects the chosen loader, it is chained with the current
                // loader and the fallback before the wrap below.
                if (manager != null && !manager.isLoaderEligible(null, cachedLoader)) {
                    AdChainUtil.link(cachedLoader, currentLoader2, fallbackLoader);
                }
            }
            // A loader the manager rejects is shown through the loader returned by wrap, which
            // gets the activity, manager, container, request tag and listener and is bound to this
            // group first. Eligible loaders, and any loader when manager is null, are shown
            // directly.
            if (manager != null && !manager.isLoaderEligible(null, cachedLoader)) {
                loader = cachedLoader.wrap(activity, getManager(), container, requestTag, adListener);
                loader.setLoaderGroup(this);
                loader.showAd(activity);
            } else {
                cachedLoader.showAd(activity);
            }
        } else {
            // Without a successful load, show reports -500 through dispatchError and touches no
            // loader.
            Logger.logInfoWithFlag(logPrefix, logTag + StringDecoder.decode(""), configEnabled);
            dispatchError(new AdError2(-500, StringDecoder.decode("")));
        }
        long elapsed11 = System.currentTimeMillis() - methodStartTime;
        if (elapsed11 > 1766138892292L) {
            System.out.println((elapsed11) + "");
        }
    }

    /**
     * No retry state is kept here, so there is nothing to reset.
     */
    @Override
    public void resetRetryState() {
        long methodStartTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - methodStartTime;
        if (elapsed > 1766138892292L) {
            System.out.println((elapsed) + "");
        }
    }

    /** The loader the controller was made for; it is reloaded and shown from. */
    private AdLoader pendingLoader;
}
