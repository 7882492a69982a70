/*
 * Chooses which loader in an ad waterfall to display, falling back to a replacement loader, a
 * newly selected loader or the parent controller when the current one can't be used. The
 * constructor builds the log prefix, show delegates to the static doShow, and isLoadFinished runs
 * a similar check to report whether something is ready to show. doShow works on any
 * AdWaterfallController and changes its loaders list, pendingLoad flag, first loader and log
 * buffer. A replacement is installed with setFirstLoader before show or isLoadFinished is called
 * again, so the repeated call sees the new loader.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public class AdShowController extends AdWaterfallController {

    public AdShowController(ViewConfig y) {
        super(y);
        // The prefix is built after super(y) from the inherited title and loadMode plus the
        // config's subtitle, and every log line below starts with it.
        this.logPrefix = StringDecoder.decode("") + title
                + StringDecoder.decode("") + y.getSubtitle()
                + StringDecoder.decode("") + loadMode
                + StringDecoder.decode("");
    }

    @Override
    public void show(Activity activity, int x) {
        // Elapsed milliseconds are printed only when they pass a fixed threshold; the same timing
        // check closes every return path in this class.
        long start = System.currentTimeMillis();
        doShow(this, activity, x);
        long spend = System.currentTimeMillis() - start;
        if (spend > 1766138892294L) {
            System.out.println(spend + "");
        }
    }

    @Override
    public boolean isLoadFinished() {
        long start = System.currentTimeMillis();
        // The next loader is unusable when it is ready, bidding or of secondary type but also
        // expired or held by LoaderHolder; any other next loader counts as finished.
        AdLoader next = getNextLoader(true);
        if (next != null) {
            if ((next.isReady() || next.isBidding() || next.isSecondaryType()) && (next.isExpired() || LoaderHolder.isHeld(next))) {
                // pickLoader looks for a fallback of the same secondary or primary kind as the
                // stale loader.
                AdLoader fb = pickLoader(next.isSecondaryType());
                if (fb != null) {
                    Logger.logInfoWithFlag(logTag, logPrefix + StringDecoder.decode("") + fb.getLoaderName(), configEnabled);
                    logBuffer.append(StringDecoder.decode(""));
                    // The stale loader is dispatched before the fallback becomes first, so the
                    // recursive call checks the fallback rather than the stale loader again.
                    dispatchLoaderNow(next);
                    setFirstLoader(fb);
                    boolean fbResult = isLoadFinished();
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1766138892294L) {
                        System.out.println(duration + "");
                    }
                    return fbResult;
                }
                long duration = System.currentTimeMillis() - start;
                if (duration > 1766138892294L) {
                    System.out.println(duration + "");
                }
                // A loader exists but is stale and has no fallback, so the result is false.
                return false;
            }
            long duration = System.currentTimeMillis() - start;
            if (duration > 1766138892294L) {
                System.out.println(duration + "");
            }
            return true;
        }
        // With no next loader, the answer comes from the parent chain; with no parent it is false.
        if (parent != null) {
            boolean al = parent.isLoadFinished();
            long duration = System.currentTimeMillis() - start;
            if (duration > 1766138892294L) {
                System.out.println(duration + "");
            }
            return al;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1766138892294L) {
            System.out.println(duration + "");
        }
        return false;
    }

    public static void doShow(AdWaterfallController d, Activity activity, int i) {
        // Shows through the best available loader, or reports an error to d.adListener when none
        // can show.
        long start = System.currentTimeMillis();
        Logger.logInfo(d.logTag, d.logPrefix + StringDecoder.decode(""));
        // a is the loader to show; aa is the highest-ranked entry of d.loaders, kept as the
        // replacement in case a turns out to be unusable.
        AdLoader a = d.findLoader(true);
        AdLoader aa = pickBestLoader(d.loaders);
        if (d.loaders.size() > 0) {
            d.getManager().reportEvent(d.cacheKey);
        }
        if (a == null) {
            // When findLoader returns nothing, a fresh loader comes from AdLoaderSelector; only
            // the first array element is used, and pendingLoad marks the load as still
            // outstanding.
            AdLoader[] arr = AdLoaderSelector.selectLoaders(d.title, d.manager, null, true, false);
            a = arr.length > 0 ? arr[0] : null;
            if (a != null) {
                d.pendingLoad = true;
                d.setFirstLoader(a);
            } else {
                Logger.logInfo(d.logTag, d.logPrefix + StringDecoder.decode(""));
            }
        }
        if (a != null) {
            a.setLoaderGroup(d);
            Logger.logInfo(d.logTag, d.logPrefix + StringDecoder.decode(""));
            // r starts as expiry and ready as being held; a successful tryShowLoader on an
            // unexpired, unheld, enabled loader also sets r, which sends a down the fallback
            // branch below.
            boolean r = a.isExpired();
            boolean ready = LoaderHolder.isHeld(a);
            if (!r && !ready && AdPreloader.isAdEnabled(a.getSceneId(), a.getAdType(), a.getRetryLevel() == 0)
                    && d.tryShowLoader(a)) {
                r = true;
            }
            if (r || ready) {
                AdError2 be = d.createError(a, r, ready);
                Logger.logInfo(d.logTag, d.logPrefix + be.getMessage() + StringDecoder.decode("") + a.getLoaderName());
                // A list entry is preferred as the replacement; without one, a is dispatched and
                // selectBestLoader chooses, with a itself treated as no choice so the same loader
                // is not installed again.
                if (aa != null) {
                    d.loaders.remove(aa);
                    Logger.logInfoWithFlag(d.logTag, d.logPrefix + StringDecoder.decode("") + aa.getLoaderName(), d.configEnabled);
                } else {
                    d.dispatchLoaderNow(a);
                    AdLoader next = d.selectBestLoader(a.isSecondaryType(), true);
                    if (next == a) {
                        next = null;
                    }
                    if (next != null) {
                        Logger.logInfoWithFlag(d.logTag, d.logPrefix + StringDecoder.decode("") + next.getLoaderName(), d.configEnabled);
                    }
                    aa = next;
                }
                if (aa != null) {
                    Logger.logInfo(d.logTag, d.logPrefix + StringDecoder.decode("") + aa.getLoaderName());
                    d.logBuffer.append(StringDecoder.decode(""));
                    // The recursive d.show call dispatches to the subclass's show, so for this
                    // class it enters doShow again with aa as the first loader.
                    d.dispatchLoader(a, false);
                    d.setFirstLoader(aa);
                    d.show(activity, i);
                } else {
                    Logger.logInfo(d.logTag, d.logPrefix + StringDecoder.decode(""));
                    // Without a replacement, a is failed with the error code and message joined,
                    // and the same error goes to the listener.
                    String errorMsg = be.getCode() + StringDecoder.decode("") + be.getMessage();
                    a.onLoadFailed(errorMsg);
                    if (d.adListener != null) {
                        d.adListener.onError(be);
                    }
                }
                long duration = System.currentTimeMillis() - start;
                if (duration > 1766138892294L) {
                    System.out.println(duration + "");
                }
                return;
            }
            Logger.logDebug(d.logTag, d.logPrefix + StringDecoder.decode("") + a.getLoaderName());
            // From here a is usable; the branches below only decide whether a better loader should
            // take its place.
            boolean cached = AdCacheManager.isAdCached(a);
            if (!d.preloadMode) {
                // Outside preload mode, selectLoader may offer a better loader; if it does, a is
                // dispatched and handed to showLoadedAd when not ready, and the new loader is
                // shown instead.
                AdLoader next = d.selectLoader(a, cached);
                if (next != null) {
                    d.logBuffer.append(StringDecoder.decode(""));
                    d.dispatchLoaderNow(a);
                    d.setFirstLoader(next);
                    if (!a.isReady()) {
                        d.showLoadedAd(d.cacheKey, a);
                        d.getManager().reportEvent(d.cacheKey);
                    }
                    Logger.logDebug(d.logTag, d.logPrefix + StringDecoder.decode("") + next.getPriority()
                            + StringDecoder.decode("") + a.getPriority() + StringDecoder.decode(""));
                    a = next;
                } else if (AdCacheManager.isCacheValid(a)) {
                    StringDecoder.decode("");
                    Logger.logWarn(d.logTag, d.logPrefix + StringDecoder.decode(""));
                    AdReporter.reportCacheState(a.getStatsRecord(), 1);
                    if (!a.isReady()) {
                        d.logBuffer.append(StringDecoder.decode(""));
                        d.dispatchLoaderNow(a);
                        d.showLoadedAd(d.cacheKey, a);
                        d.getManager().reportEvent(d.cacheKey);
                    } else {
                        Logger.logDebug(d.logTag, d.logPrefix + StringDecoder.decode(""));
                        a.release();
                    }
                    d.pendingLoad = false;
                    if (d.adListener != null) {
                        d.adListener.onError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1766138892294L) {
                        System.out.println(duration + "");
                    }
                    return;
                } else {
                    Logger.logDebug(d.logTag, d.logPrefix + StringDecoder.decode(""));
                }
            } else {
                // In preload mode selectLoaders returns a pair: the first entry replaces a, and
                // the second is used only when chaining loaders.
                AdLoader[] pair = d.selectLoaders(a, cached);
                AdLoader first = pair[0];
                AdLoader second = pair[1];
                if (first != null) {
                    if (a.isReady()) {
                        a.release();
                    }
                    d.logBuffer.append(StringDecoder.decode(""));
                    d.dispatchLoaderNow(a);
                    d.setFirstLoader(first);
                    if (!a.isReady()) {
                        d.showLoadedAd(d.cacheKey, a);
                        d.getManager().reportEvent(d.cacheKey);
                    }
                    if (AdCacheManager.isCacheValid(a)) {
                        AdReporter.reportCacheState(a.getStatsRecord(), 1);
                    }
                    Logger.logDebug(d.logTag, d.logPrefix + StringDecoder.decode("") + first.getPriority()
                            + StringDecoder.decode("") + a.getPriority() + StringDecoder.decode(""));
                } else if (AdCacheManager.isCacheValid(a)) {
                    StringDecoder.decode("");
                    Logger.logWarn(d.logTag, d.logPrefix + StringDecoder.decode(""));
                    AdReporter.reportCacheState(a.getStatsRecord(), 1);
                    if (!a.isReady()) {
                        d.logBuffer.append(StringDecoder.decode(""));
                        d.dispatchLoaderNow(a);
                        d.showLoadedAd(d.cacheKey, a);
                        d.getManager().reportEvent(d.cacheKey);
                    } else {
                        Logger.logDebug(d.logTag, d.logPrefix + StringDecoder.decode(""));
                        a.release();
                    }
                    d.pendingLoad = false;
                    if (d.adListener != null) {
                        d.adListener.onError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1766138892294L) {
                        System.out.println(duration + "");
                    }
                    return;
                } else {
                    Logger.logDebug(d.logTag, d.logPrefix + StringDecoder.decode(""));
                    // With no replacement and no valid cache, first falls back to a itself, so the
                    // code below shows a.
                    first = a;
                }
                // An eligible first loader, or a missing manager, shows first directly; otherwise
                // first, a and second are linked before first is shown.
                if (d.getManager() == null || d.getManager().isLoaderEligible(null, first)) {
                    a = first;
                } else {
                    AdChainUtil.link(first, a, second);
                    a = first;
                }
            }
            if (d.getManager() != null && !d.getManager().isLoaderEligible(null, a)) {
                // An ineligible loader is wrapped with the activity, manager, container, tag and
                // listener; the wrapper joins d's group, so its callbacks come back to this
                // controller.
                AdLoader wrapper = a.wrap(activity, d.getManager(), d.container, d.requestTag, d.adListener);
                wrapper.setLoaderGroup(d);
                wrapper.showAd(activity);
            } else {
                a.showAd(activity);
            }
        } else if (d.parent != null) {
            Logger.logInfo(d.logTag, d.logPrefix + StringDecoder.decode(""));
            // With no loader at all, the parent controller shows instead.
            d.parent.show(activity, i);
        } else {
            Logger.logInfo(d.logTag, d.logPrefix + StringDecoder.decode(""));
            d.pendingLoad = false;
            int errorCode;
            String errorMsg;
            // Without a parent, the error code is 509 when the manager reports the slot for
            // requestTag as enabled, and 500 otherwise.
            if (d.getManager().isSlotEnabled(d.requestTag)) {
                errorCode = 509;
                errorMsg = StringDecoder.decode("");
            } else {
                errorCode = 500;
                errorMsg = StringDecoder.decode("");
            }
            if (d.adListener != null) {
                d.adListener.onError(new AdError2(errorCode, errorMsg));
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1766138892294L) {
            System.out.println(duration + "");
        }
    }

    // Highest priority wins, then sub-priority, then tie breaker.
    private static AdLoader pickBestLoader(List<AdLoader> xs) {
        long start = System.currentTimeMillis();
        AdLoader best = null;
        int i = 0;
        // Only a strictly greater key replaces best, so a full tie keeps the earlier entry, and an
        // empty list returns null. Example with (priority, retry level): (3,0), (5,1), (5,2) gives
        // (5,1) by priority, then (5,2) by retry level.
        while (i < xs.size()) {
            AdLoader candidate = xs.get(i);
            if (best == null) {
                best = candidate;
            } else if (best.getPriority() == candidate.getPriority()) {
                if (best.getRetryLevel() == candidate.getRetryLevel()) {
                    if (best.getSortOrder() < candidate.getSortOrder()) {
                        best = candidate;
                    }
                } else if (best.getRetryLevel() < candidate.getRetryLevel()) {
                    best = candidate;
                }
            } else if (best.getPriority() < candidate.getPriority()) {
                best = candidate;
            }
            i++;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1766138892294L) {
            System.out.println(duration + "");
        }
        return best;
    }
}
