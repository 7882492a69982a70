/*
 * Runs a waterfall of ad loaders for one placement and shows an ad from the best usable one. It
 * takes the current first loader from findLoader or a fresh selection, and pollValidLoader prunes
 * the cached loader list into a fallback candidate. The first loader is checked for expiry,
 * holding and enablement, and it is swapped out when unusable; it is then shown directly or
 * through a wrapped child loader. A swap dispatches the outgoing loader and then passes its
 * replacement to setFirstLoader, and showAd and isLoadFinished recurse after such a swap. Every
 * method times itself and prints the elapsed milliseconds only above a fixed threshold.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

public class AdWaterfall extends AdChainManager {
    /**
     * Builds logPrefix from the inherited title, the config's subtitle and loadMode, joined by
     * separator strings from StringDecoder, so every later log line of this instance carries it.
     */
    public AdWaterfall(ViewConfig requestFactory) {
        super(requestFactory);
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        sb.append(title);
        sb.append(StringDecoder.decode(""));
        sb.append(requestFactory.getSubtitle());
        sb.append(StringDecoder.decode(""));
        sb.append(loadMode);
        sb.append(StringDecoder.decode(""));
        logPrefix = sb.toString();
    }

    // Returns the first cached loader that is neither expired nor reusable, dropping the ones before it
    private AdLoader pollValidLoader() {
        long beginTime = System.currentTimeMillis();

        if (loaders != null && loaders.size() != 0) {
            Iterator<AdLoader> i = loaders.iterator();
            AdLoader adLoader = null;
            try {
                while (i.hasNext()) {
                    AdLoader candidate = i.next();
                    // Only a loader that is both unexpired and not held by LoaderHolder is
                    // returned, and it stays in the list.
                    if (!candidate.isExpired() && !LoaderHolder.isHeld(candidate)) {
                        adLoader = candidate;
                        break;
                    }

                    // Each rejected loader is removed through the iterator, so later polls skip it
                    // and the list is not modified behind the iterator's back.
                    i.remove();
                }
            } catch (Exception e) {
                // A failing iteration yields no loader
                adLoader = null;
            }

            long useTime = System.currentTimeMillis() - beginTime;
            // The elapsed time is printed only when it exceeds this fixed threshold; the same
            // check ends every method here.
            if (useTime > 1766138892291L) {
                System.out.println(useTime + "");
            }

            return adLoader;
        } else {
            long useTime = System.currentTimeMillis() - beginTime;
            if (useTime > 1766138892291L) {
                System.out.println(useTime + "");
            }

            return null;
        }
    }

    /**
     * Called when the first loader is replaced. The old loader is dispatched from its owner group
     * and, if unfinished, kept through showLoadedAd under cacheKey. An unfinished new loader is
     * dispatched from this chain, cached the same way and made the first loader. newLoader must
     * not be null because it is dereferenced unconditionally.
     */
    @Override
    public void onLoaderChanged(AdLoader newLoader, AdLoader oldLoader) {
        long beginTime = System.currentTimeMillis();

        if (oldLoader != null) {
            if (oldLoader.getOwnerGroup() != null) {
                logBuffer.append(StringDecoder.decode(""));
                oldLoader.getOwnerGroup().dispatchLoaderNow(oldLoader);
            }

            if (!oldLoader.isFinished()) {
                showLoadedAd(cacheKey, oldLoader);
            }
        }

        if (!newLoader.isFinished()) {
            logBuffer.append(StringDecoder.decode(""));
            dispatchLoaderNow(newLoader);
            showLoadedAd(cacheKey, newLoader);
            setFirstLoader(newLoader);
        }

        long useTime = System.currentTimeMillis() - beginTime;
        if (useTime > 1766138892291L) {
            System.out.println(useTime + "");
        }
    }

    @Override
    public boolean isLoadFinished() {
        long beginTime = System.currentTimeMillis();

        // A null first loader means nothing is ready, so the result is false.
        AdLoader adLoader = this.findLoader(true);
        if (adLoader == null) {
            long useTime = System.currentTimeMillis() - beginTime;
            if (useTime > 1766138892291L) {
                System.out.println(useTime + "");
            }

            return false;
        }

        // && binds tighter than ||, so the loader counts as ready if it is unfinished, not loading
        // and not of secondary type, or if it is unexpired and not held. For example, a finished,
        // expired, unheld loader fails both groups and falls through to the next loader.
        if (!adLoader.isFinished() && adLoader.getStatus() != AdLoader.STATUS_LOADING && !adLoader.isSecondaryType()
                || !adLoader.isExpired() && !LoaderHolder.isHeld(adLoader)) {
            long useTime = System.currentTimeMillis() - beginTime;
            if (useTime > 1766138892291L) {
                System.out.println(useTime + "");
            }

            return true;
        }

        // Advances to the next loader of the same secondary type, dispatches the failed one and
        // recurses. The recursion stops at the first ready loader or when getNextLoader returns
        // null.
        AdLoader nextLoader = this.getNextLoader(adLoader.isSecondaryType());
        if (nextLoader != null) {
            Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode("") + nextLoader.getLoaderName(), configEnabled);
            logBuffer.append(StringDecoder.decode(""));
            dispatchLoaderNow(adLoader);
            setFirstLoader(nextLoader);
            boolean shown = this.isLoadFinished();
            long useTime = System.currentTimeMillis() - beginTime;
            if (useTime > 1766138892291L) {
                System.out.println(useTime + "");
            }

            return shown;
        }

        long useTime = System.currentTimeMillis() - beginTime;
        if (useTime > 1766138892291L) {
            System.out.println(useTime + "");
        }

        return false;
    }

    /**
     * Shows an ad for this chain, falling back through cached and best-ranked loaders and finally
     * reporting an error when no loader can be used.
     */
    @Override
    public void showAd(Activity activity, int style) {
        long beginTime = System.currentTimeMillis();

        Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode(""), configEnabled);
        AdLoader primaryLoader = this.findLoader(true);
        if (primaryLoader == null) {
            // With no first loader, a fresh selection is made, and only its first element is
            // adopted; an empty array leaves primaryLoader null.
            AdLoader[] selectedLoaders = AdLoaderSelector.selectLoaders(this.title, this.manager, null, true, false);
            if (selectedLoaders.length > 0) {
                primaryLoader = selectedLoaders[0];
            }

            if (primaryLoader != null) {
                pendingLoad = true;
                setFirstLoader(primaryLoader);
            } else {
                Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            }
        }

        // Polled before the primary checks so that stale cached loaders are pruned and a fallback
        // is ready if the primary is rejected.
        AdLoader secondaryLoader = pollValidLoader();

        if (primaryLoader != null) {
            primaryLoader.setLoaderGroup(this);
            Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode(""), configEnabled);
            boolean expired = primaryLoader.isExpired();
            boolean reusable = LoaderHolder.isHeld(primaryLoader);
            // The primary is tried only when it is unexpired, unheld and enabled for its scene and
            // ad type. A successful tryShowLoader sets expired, so the replacement branch below
            // runs.
            if (!expired && !reusable && AdPreloader.isAdEnabled(primaryLoader.getSceneId(), primaryLoader.getAdType(), primaryLoader.getRetryLevel() == 0) && this.tryShowLoader(primaryLoader)) {
                expired = true;
            }

            if (expired || reusable) {
                AdError2 error = createError(primaryLoader, expired, reusable);
                Logger.logInfoWithFlag(logTag, logPrefix + error.getMessage() + StringDecoder.decode("") + primaryLoader.getLoaderName(), configEnabled);

                if (secondaryLoader != null) {
                    Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode("") + secondaryLoader.getLoaderName(), configEnabled);
                } else {
                    dispatchLoaderNow(primaryLoader);
                    // With no cached fallback, the primary is dispatched and selectBestLoader
                    // picks another; getting the primary itself back counts as no replacement.
                    secondaryLoader = this.selectBestLoader(primaryLoader.isSecondaryType(), true);
                    if (secondaryLoader == primaryLoader) {
                        secondaryLoader = null;
                    }

                    if (secondaryLoader != null) {
                        Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode("") + secondaryLoader.getLoaderName(), configEnabled);
                    }
                }

                // The primary is dispatched without the immediate variant, the replacement becomes
                // the first loader, and showAd restarts with it.
                if (secondaryLoader != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    dispatchLoader(primaryLoader, false);
                    setFirstLoader(secondaryLoader);
                    this.showAd(activity, style);
                } else {
                    Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode(""), configEnabled);
                    // The primary receives the error code and message joined as one string, while
                    // listeners get a separate error with code 503 and the same message.
                    String reportsCache = error.getCode() + StringDecoder.decode("") + error.getMessage();
                    primaryLoader.onLoadFailed(reportsCache);
                    this.dispatchError(new AdError2(503, error.getMessage()));
                }

                long useTime = System.currentTimeMillis() - beginTime;
                if (useTime > 1766138892291L) {
                    System.out.println(useTime + "");
                }

                return;
            }

            Logger.logDebug(logTag, logPrefix + StringDecoder.decode("") + primaryLoader.getLoaderName());
            boolean cacheValid = AdCacheManager.isAdCached(primaryLoader);
            AdLoader expectedLoader;
            // Outside preload mode, a negative compareLoaders result means the cached fallback
            // outranks the primary, so the fallback replaces it before selection.
            if (!this.preloadMode) {
                if (compareLoaders(primaryLoader, secondaryLoader) < 0) {
                    logBuffer.append(StringDecoder.decode(""));
                    dispatchLoaderNow(secondaryLoader);
                    setFirstLoader(secondaryLoader);
                    primaryLoader = secondaryLoader;
                }

                // A non-null selection replaces the primary as first loader. An unfinished primary
                // is still cached under cacheKey and the event is reported.
                expectedLoader = this.selectLoader(primaryLoader, cacheValid);
                if (expectedLoader != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    dispatchLoaderNow(primaryLoader);
                    setFirstLoader(expectedLoader);
                    if (!primaryLoader.isFinished()) {
                        showLoadedAd(cacheKey, primaryLoader);
                        this.getManager().reportEvent(cacheKey);
                    }

                    Logger.logDebug(logTag, logPrefix + StringDecoder.decode("") + expectedLoader.getLoaderName() + StringDecoder.decode("") + primaryLoader.getLoaderName() + StringDecoder.decode(""));
                } else {
                    // With no replacement but a valid cache, pendingLoad is cleared and the cache
                    // state is reported. The primary is cached if unfinished or cancelled if
                    // finished, the listener gets a -500 error, and nothing is shown.
                    if (AdCacheManager.isCacheValid(primaryLoader)) {
                        StringDecoder.decode("");
                        Logger.logWarn(logTag, logPrefix + StringDecoder.decode(""));
                        pendingLoad = false;
                        AdReporter.reportCacheState(primaryLoader.getStatsRecord(), 1);
                        if (!primaryLoader.isFinished()) {
                            showLoadedAd(cacheKey, primaryLoader);
                            this.getManager().reportEvent(cacheKey);
                        } else {
                            Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                            primaryLoader.cancel();
                        }

                        if (adListener != null) {
                            adListener.onError(new AdError2(-500, StringDecoder.decode("")));
                        }

                        long useTime = System.currentTimeMillis() - beginTime;
                        if (useTime > 1766138892291L) {
                            System.out.println(useTime + "");
                        }

                        return;
                    }

                    Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                    // Otherwise the primary itself is shown.
                    expectedLoader = primaryLoader;
                }
            } else {
                // In preload mode selectLoaders returns a pair: the loader to show and a child
                // loader, so the array needs at least two elements.
                AdLoader[] dualLoaders = selectLoaders(primaryLoader, cacheValid);
                expectedLoader = dualLoaders[0];
                AdLoader childLoader = dualLoaders[1];
                if (expectedLoader != null) {
                    // A finished primary is cancelled before it is dispatched, unlike the
                    // non-preload path.
                    if (primaryLoader.isFinished()) {
                        primaryLoader.cancel();
                    }

                    logBuffer.append(StringDecoder.decode(""));
                    dispatchLoaderNow(primaryLoader);
                    setFirstLoader(expectedLoader);
                    if (!primaryLoader.isFinished()) {
                        showLoadedAd(cacheKey, primaryLoader);
                        this.getManager().reportEvent(cacheKey);
                    }

                    if (AdCacheManager.isCacheValid(primaryLoader)) {
                        AdReporter.reportCacheState(primaryLoader.getStatsRecord(), 1);
                    }

                    Logger.logDebug(logTag, logPrefix + StringDecoder.decode("") + expectedLoader.getLoaderName() + StringDecoder.decode("") + primaryLoader.getLoaderName() + StringDecoder.decode(""));
                } else {
                    if (AdCacheManager.isCacheValid(primaryLoader)) {
                        StringDecoder.decode("");
                        Logger.logWarn(logTag, logPrefix + StringDecoder.decode(""));
                        pendingLoad = false;
                        AdReporter.reportCacheState(primaryLoader.getStatsRecord(), 1);
                        if (!primaryLoader.isFinished()) {
                            showLoadedAd(cacheKey, primaryLoader);
                            this.getManager().reportEvent(cacheKey);
                        } else {
                            Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                            primaryLoader.cancel();
                        }

                        if (adListener != null) {
                            adListener.onError(new AdError2(-500, StringDecoder.decode("")));
                        }

                        long useTime = System.currentTimeMillis() - beginTime;
                        if (useTime > 1766138892291L) {
                            System.out.println(useTime + "");
                        }

                        return;
                    }

                    Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                    expectedLoader = primaryLoader;
                }

                // When the manager rejects the loader to show, it is linked with the primary and
                // the child before being wrapped below.
                if (manager != null && !manager.isLoaderEligible(null, expectedLoader)) {
                    AdChainUtil.link(expectedLoader, primaryLoader, childLoader);
                }
            }

            // An ineligible loader is wrapped with this chain's activity, manager, container,
            // requestTag and listener. The wrapper joins this group and shows the ad; otherwise
            // the loader shows directly.
            if (manager != null && !manager.isLoaderEligible(null, expectedLoader)) {
                AdLoader childAdLoader = expectedLoader.wrap(activity, this.getManager(), this.container, this.requestTag, this.adListener);
                childAdLoader.setLoaderGroup(this);
                childAdLoader.showAd(activity);
            } else {
                expectedLoader.showAd(activity);
            }
        } else {
            Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode(""), configEnabled);
            pendingLoad = false;
            int code;
            String message;
            // With no loader at all, the error code is 509 when the slot for requestTag is enabled
            // and 500 otherwise.
            if (getManager().isSlotEnabled(this.requestTag)) {
                code = 509;
                message = StringDecoder.decode("");
            } else {
                code = 500;
                message = StringDecoder.decode("");
            }

            this.dispatchError(new AdError2(code, message));
        }

        long useTime = System.currentTimeMillis() - beginTime;
        if (useTime > 1766138892291L) {
            System.out.println(useTime + "");
        }
    }
}
