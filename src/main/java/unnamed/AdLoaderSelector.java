/*
 * Picks which pooled ad loader should serve an ad position by comparing loaders offered by four
 * pools against the loader the caller already holds. Each pool is reached through one of
 * AdLoaderPool's primary, secondary, tertiary and fallback factories, and is asked only when its
 * gate allows it: HighEcpmPoolManager, ConfigManager, the position's cache flag, and
 * BottomAdPoolManager. selectLoaders and selectBestLoader take the top pooled candidate and keep
 * or replace the current loader by eCPM, breaking exact ties with getLoaderPriority. selectLoader
 * commits the choice made by selectBestLoader, while getCandidates lists every pooled loader for a
 * position in priority order. All methods are static and the class keeps no state of its own.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

public class AdLoaderSelector {

    /**
     * Wraps each loader in a SortedLoader and adds it to the target collection. When the target is
     * a TreeSet, an entry that compares equal to one already present is dropped, so the loader
     * added first wins.
     */
    private static void addLoaders(Collection<SortedLoader> targetSet, AdLoader... adLoaders) {
 long
                startTimeStamp = System.currentTimeMillis();

        // A null varargs array and null elements are both skipped. A call with a single null
        // loader therefore adds nothing.
        if (adLoaders != null) {
            for (AdLoader loader : adLoaders) {
                if (loader != null) {
                    targetSet.add(new SortedLoader(loader));
                }
            }
        }

        long diff = System.currentTimeMillis() - startTimeStamp;
        if (diff > 1766138892305L) { 
            System.out.println(diff + ""); 
        }
    }

    /**
     * Returns a two-slot array. Slot 0 holds the pooled loader to use now, or null to keep the
     * current one. Slot 1 holds a runner-up loader the caller can fall back to, or null. Unless
     * justSelect is set, a loader placed in slot 0 is marked used.
     */
    public static AdLoader[] selectLoaders(
            String adPosId,
            AdLoadManager3 adRequestParams,
            AdLoader currentLoader,
            boolean preloadMode,
            boolean justSelect
    ) {
        long startTimeStamp = System.currentTimeMillis();
        // With no current loader, the baseline eCPM is -1, so any pooled candidate with a
        // non-negative eCPM beats it in the comparison further down.
        double currentEcpm = currentLoader != null ? currentLoader.getEcpm() : -1;
        PositionConfigBean adPosConfigBean = AdConfigManager.findPositionConfig(adPosId);
        String adUnitId = adRequestParams.getAdUnitId();
        String positionId = adRequestParams.getStateCode();
        String positionKey = adRequestParams.getStatusText();
        String vPosId = adRequestParams.getStateText();
        String adLogTag = adRequestParams.getLogTag();
        // Both slots start empty and are filled only on the paths that choose a loader.
        AdLoader[] results = new AdLoader[2];
        AdLoader[] highEcpmResults = null;
        if (HighEcpmPoolManager.getInstance().isAllowed(adPosId, adPosConfigBean)) {
            Logger.logDebugAtLevel(
                    adLogTag,
                    StringDecoder.decode(""),
                    2
            );
            // The high-eCPM pool is keyed by getStateCode. Only element 0 of the batch is logged,
            // but every non-null element of the batch is ranked later.
            highEcpmResults = AdLoaderPool.getPrimaryFactory().getLoaderBatch(positionId, currentLoader, preloadMode);
            if (highEcpmResults != null && highEcpmResults[0] != null) {
                AdLoader highFloorCandidate = highEcpmResults[0];
                Logger.logDebug(
                        adLogTag,
                        StringDecoder.decode("") +
                                highFloorCandidate.getLoaderId()
                );
                Logger.logDebug(
                        adLogTag,
                        StringDecoder.decode("") +
                                highFloorCandidate.getEcpm()
                );
            } else {
                Logger.logDebugAtLevel(
                        adLogTag, StringDecoder.decode(""), 2
                );
            }
        } else {
            Logger.logDebug(adLogTag, StringDecoder.decode(""));
        }

        AdLoader[] configResults = null;
        if (ConfigManager.isEnabled()) {
            Logger.logDebugAtLevel(
                    adLogTag,
                    StringDecoder.decode(""),
                    2
            );
            // The config pool is the only one given the position id and the request's position key
            // besides getStatusText. Its batch is ranked with the others.
            configResults = AdLoaderPool.getTertiaryFactory().createLoaders(
                    positionKey, adPosId, adRequestParams.getPositionKey(), currentLoader, preloadMode
            );
            if (configResults != null && configResults[0] != null) {
                AdLoader configCandidate = configResults[0];
                Logger.logDebug(
                        adLogTag,
                        StringDecoder.decode("") +
                                configCandidate.getLoaderId()
                );
                Logger.logDebug(
                        adLogTag,
                        StringDecoder.decode("") +
                                configCandidate.getEcpm()
                );
            } else {
                Logger.logDebugAtLevel(
                        adLogTag, StringDecoder.decode(""), 2
                );
            }
        } else {
            Logger.logDebug(adLogTag, StringDecoder.decode(""));
        }

        AdLoader[] bottomFloorResults = null;
        // The cache pool needs a known position config with caching enabled. An unknown position
        // therefore never draws from it.
        if (adPosConfigBean != null && adPosConfigBean.isEnableCache()) {
            Logger.logDebugAtLevel(
                    adLogTag,
                    StringDecoder.decode(""),
                    2
            );
            // The cache pool is keyed by the ad unit id, while the fallback pool below uses
            // getStateText.
            bottomFloorResults = AdLoaderPool.getSecondaryFactory().getLoaderBatch(adUnitId, currentLoader, preloadMode);
            if (bottomFloorResults != null && bottomFloorResults[0] != null) {
                AdLoader bottomFloorCandidate = bottomFloorResults[0];
                Logger.logDebug(
                        adLogTag,
                        StringDecoder.decode("") +
                                bottomFloorCandidate.getLoaderId()
                );
                Logger.logDebug(
                        adLogTag,
                        StringDecoder.decode("") +
                                bottomFloorCandidate.getEcpm()
                );
            } else {
                Logger.logDebugAtLevel(
                        adLogTag, StringDecoder.decode(""), 2
                );
            }
        } else {
            Logger.logDebug(adLogTag, StringDecoder.decode(""));
        }

        AdLoader[] globalResults = null;
        if (BottomAdPoolManager.getInstance().isPoolAllowed(adPosId, adPosConfigBean)) {
            Logger.logDebugAtLevel(
                    adLogTag,
                    StringDecoder.decode(""),
                    2
            );
            globalResults = AdLoaderPool.getFallbackFactory().getLoaderBatch(vPosId, currentLoader, preloadMode);
            if (globalResults != null && globalResults[0] != null) {
                AdLoader globalCandidate = globalResults[0];
                Logger.logDebug(
                        adLogTag,
                        StringDecoder.decode("") +
                                globalCandidate.getLoaderId()
                );
                Logger.logDebug(
                        adLogTag,
                        StringDecoder.decode("") +
                                globalCandidate.getEcpm()
                );
            } else {
                Logger.logDebugAtLevel(
                        adLogTag, StringDecoder.decode(""), 2
                );
            }
        } else {
            Logger.logDebug(adLogTag, StringDecoder.decode(""));
        }

        // The TreeSet orders entries by SortedLoader's natural ordering and drops entries that
        // compare equal.
        NavigableSet<SortedLoader> sortedLoaders = new TreeSet<>();
        // Insertion order decides which loader survives when two compare equal: bottom floor
        // first, then high eCPM, global, and config.
        addLoaders(sortedLoaders, bottomFloorResults);
        addLoaders(sortedLoaders, highEcpmResults);
        addLoaders(sortedLoaders, globalResults);
        addLoaders(sortedLoaders, configResults);
        // The best pooled loader is taken before the current loader is added. The current loader
        // can therefore become the best candidate only if a pool itself returned it.
        SortedLoader bestCandidateLoader = sortedLoaders.isEmpty() ? null : sortedLoaders.first();
        AdLoader bestPreloadCandidate = bestCandidateLoader != null ? bestCandidateLoader.loader : null;
        // The current loader is added only now, so that the runner-up search below can settle on
        // it.
        addLoaders(sortedLoaders, currentLoader);
        // Runner-up: the first other loader whose ecpm does not exceed the best one and that is not skipped
        AdLoader largestPreloaded = null;
        // A runner-up needs at least one entry besides the best, so a set of size one leaves slot
        // 1 empty.
        if (bestCandidateLoader != null && sortedLoaders.size() > 1) {
            for (SortedLoader sortedLoader : sortedLoaders) {
                if (sortedLoader != null && !bestCandidateLoader.equals(sortedLoader)) {
                    AdLoader bestLoader = bestCandidateLoader.loader;
                    AdLoader fallbackLoader = sortedLoader.loader;
                    // A null loader on either side skips the eCPM test. Otherwise the other loader
                    // must not out-earn the best one, and LoaderRecycler must not veto the pair.
                    if ((bestLoader == null || fallbackLoader == null || bestLoader.getEcpm() >= fallbackLoader.getEcpm())
                            && !LoaderRecycler.shouldSkipLoader(adLogTag, bestCandidateLoader.loader, sortedLoader.loader)) {
                        largestPreloaded = sortedLoader.loader;
                        break;
                    }
                }
            }
        }

        results[0] = null;
        // The runner-up is set before any early return, so every outcome below keeps it unless a
        // later branch replaces it.
        results[1] = largestPreloaded;

        // When no pool offered anything, the caller keeps its current loader and gets only the
        // runner-up, if there is one.
        if (bestPreloadCandidate == null) {
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { 
                System.out.println(diff + ""); }
            return results;
        } else if (bestPreloadCandidate == currentLoader) {
            // The best pooled entry is the current loader itself, so nothing is swapped.
            Logger.logDebug(
                    adLogTag, StringDecoder.decode("")
            );
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { 
                System.out.println(diff + ""); }
            return results;
        }

        double candidateEcpm = bestPreloadCandidate.getEcpm();
        Logger.logDebug(
                adLogTag,
                StringDecoder.decode("") +
                        bestPreloadCandidate.getPosId() +
                        StringDecoder.decode("") +
                        bestPreloadCandidate.getLoaderId() +
                        StringDecoder.decode("") + candidateEcpm
        );
        // In preload mode, while the current loader's cache is still valid, the pooled candidate
        // is taken without any eCPM comparison.
        if (preloadMode && currentLoader != null && AdCacheManager.isCacheValid(currentLoader)) {
            Logger.logDebug(
                    adLogTag,
                    StringDecoder.decode("") +
                            candidateEcpm
            );
            // justSelect lets a caller inspect the choice without consuming the loader.
            if (!justSelect) {
                bestPreloadCandidate.markUsed();
            }
            results[0] = bestPreloadCandidate;
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { 
                System.out.println(diff + ""); }
            return results;
        }

        // If the candidate earns less than the current loader, the current one is kept. For
        // example, a current eCPM of 5.0 against a candidate of 3.0 leaves slot 0 null.
        if (candidateEcpm < currentEcpm) {
            Logger.logDebug(
                    adLogTag,
                    StringDecoder.decode("") +
                            candidateEcpm +
                            StringDecoder.decode("") +
                            currentEcpm +
                            StringDecoder.decode("")
            );
            // The rejected candidate then replaces the runner-up, unless LoaderRecycler vetoes it
            // against the current loader.
            if (!LoaderRecycler.shouldSkipLoader(adLogTag, currentLoader, bestPreloadCandidate)) {
                results[1] = bestPreloadCandidate;
            }
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { 
                System.out.println(diff + ""); }
            return results;
        } else if (
                candidateEcpm == currentEcpm &&
                        getLoaderPriority(bestPreloadCandidate) <= getLoaderPriority(currentLoader)
        ) {
            // On equal eCPM the current loader is kept unless the candidate's priority is strictly
            // higher. For example, candidate 9 against current 8 swaps, while 8 against 9 keeps
            // the current. With no current loader the priority there is -1, and a non-null
            // candidate is at least 0, so this branch never runs with a null current loader.
            Logger.logDebug(
                    adLogTag,
                    StringDecoder.decode("") +
                            candidateEcpm +
                            StringDecoder.decode("") +
                            bestPreloadCandidate.getLoaderId() +
                            StringDecoder.decode("") +
                            currentLoader.getLoaderId() +
                            StringDecoder.decode("")
            );
            if (!LoaderRecycler.shouldSkipLoader(adLogTag, currentLoader, bestPreloadCandidate)) {
                results[1] = bestPreloadCandidate;
            }
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { 
                System.out.println(diff + ""); 
            }
            return results;
        }

        // The candidate strictly beats the current loader here, either with a higher eCPM or with
        // an equal eCPM and a better priority.
        if (!justSelect) {
            bestPreloadCandidate.markUsed();
        }
        results[0] = bestPreloadCandidate;

        long diff = System.currentTimeMillis() - startTimeStamp;
        if (diff > 1766138892305L) { 
            System.out.println(diff + ""); }
        return results;
    }

    /**
     * Runs the single-candidate selection with justSelect false, so a loader it returns has
     * already been marked used. Null means keep the current loader.
     */
    public static AdLoader selectLoader(
            String adPosId,
            AdLoadManager3 adRequestParams,
            AdLoader currentLoader,
            boolean preloadMode
    ) {
        long startTimeStamp = System.currentTimeMillis();

        AdLoader result = selectBestLoader(
                adPosId, adRequestParams, currentLoader,
                preloadMode, false
        );

        long diff = System.currentTimeMillis() - startTimeStamp;
        if (diff > 1766138892305L) { 
            System.out.println(diff + ""); }
        return result;
    }

    /**
     * Gathers the loaders held in every enabled pool for a position and wraps each in an
     * AdCandidate. It uses the same four gates as the selection methods but reads each pool's
     * whole slot, not a single loader.
     */
    public static List<AdCandidate> getCandidates(@NonNull String adPosId, int loadSeq) {
        long startTimestamp = System.currentTimeMillis();

        PositionConfigBean adPosConfigBean = AdConfigManager.findPositionConfig(adPosId);
        String vAdPosId = adPosConfigBean != null ? adPosConfigBean.getVAdPosId() : null;
        // The virtual position id comes from the position config when one exists. AdPreloadManager
        // supplies it only when there is no config at all.
        if (adPosConfigBean == null && TextUtils.isEmpty(vAdPosId)) {
            vAdPosId = AdPreloadManager.getInstance().getVAdPosId(adPosId);
        }
        // The cache pool is looked up by the virtual position id when one is known, and by the
        // real position id otherwise.
        String cacheAdPosId = TextUtils.isEmpty(vAdPosId) ? adPosId : vAdPosId;
        // The high-eCPM, fallback and config pools are all looked up by the same key, the load
        // sequence number as text.
        String cachePositionId = String.valueOf(loadSeq);
        String priorityPositionKey = String.valueOf(loadSeq);
        String adConfigState = String.valueOf(loadSeq);
        List<AdCandidate> candidates = new ArrayList<>();
        boolean enableHighEcpmPool = HighEcpmPoolManager.getInstance().isAllowed(adPosId, adPosConfigBean);
        boolean enableConfig = ConfigManager.isEnabled();
        boolean enableCache = adPosConfigBean != null && adPosConfigBean.isEnableCache();
        boolean enableGlobal = BottomAdPoolManager.getInstance().isPoolAllowed(adPosId, adPosConfigBean);
        // Pools are appended in the order cache, high eCPM, global, config. That order matters
        // only for candidates the comparator treats as equal.
        if (enableCache) {
            addCandidates(candidates, AdLoaderPool.getSecondaryFactory().getSlot(cacheAdPosId, true));
        }
        if (enableHighEcpmPool) {
            addCandidates(candidates, AdLoaderPool.getPrimaryFactory().getSlot(priorityPositionKey, true));
        }
        if (enableGlobal) {
            addCandidates(candidates, AdLoaderPool.getFallbackFactory().getSlot(adConfigState, true));
        }
        if (enableConfig) {
            Set<LoaderHolder> configLoaders = AdLoaderPool.getTertiaryFactory().getSlot(cachePositionId, true);
            if (configLoaders != null) {
                // The ownership filter below runs only when the config helper allows this
                // position. Otherwise the config slot is used unfiltered.
                if (ConfigManager.getConfigHelper().isAllowed(adPosId)) {
                    // Keep only loaders that belong to this position or its virtual position
                    Iterator<LoaderHolder> iterator = configLoaders.iterator();
                    while (iterator.hasNext()) {
                        LoaderHolder loaderHolder = iterator.next();
                        boolean shouldExclude;
                        AdLoader adLoader = loaderHolder.loader;
                        // A loader is kept when its own position id equals this position, or when
                        // both virtual ids are non-empty and equal. Every other loader is removed
                        // from the returned set.
                        if (!TextUtils.isEmpty(adLoader.getPosId()) && adLoader.getPosId().equals(adPosId)) {
                            shouldExclude = false;
                        } else if (!TextUtils.isEmpty(vAdPosId) && !TextUtils.isEmpty(adLoader.getVPosId()) && adLoader.getVPosId().equals(vAdPosId)) {
                            shouldExclude = false;
                        } else {
                            shouldExclude = true;
                        }
                        if (shouldExclude) {
                            iterator.remove();
                        }
                    }
                }
            }
            addCandidates(candidates, configLoaders);
        }
        // Collections.sort is stable, so candidates that PriorityComparator ranks equal stay in
        // pool order.
        Collections.sort(candidates, new PriorityComparator());
        long diff = System.currentTimeMillis() - startTimestamp;
        if (diff > 1766138892305L) { 
            System.out.println(diff + ""); }
        return candidates;
    }

    /**
     * Maps a loader's state to a tie-break rank, where higher is better. A null loader ranks -1
     * and a loader that is not ready ranks 0. A ready loader ranks 9 when it is fresh, and
     * otherwise 8 if shown, 7 if expired, or 6 if failed, with the first matching state deciding.
     */
    private static int getLoaderPriority(@Nullable AdLoader loader) {
        long startTimeStamp = System.currentTimeMillis();
        if (loader == null) {
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { System.out.println(diff + ""); }
            return -1;
        }
        boolean used = loader.isShown();
        boolean expired = loader.isExpired();
        boolean error = loader.isFailed();
        // A loader that is ready and neither shown, expired nor failed gets the top rank.
        boolean highestQuality = loader.isReady() && !used && !expired && !error;
        int priority;
        // Readiness is checked first, so a loader that is not ready ranks 0 whatever else holds.
        if (!loader.isReady()) {
            priority = 0;
        } else if (highestQuality) {
            priority = 9;
        } else if (used) {
            priority = 8;
        } else if (expired) {
            priority = 7;
        } else if (error) {
            priority = 6;
        } else {
            priority = 0;
        }

        long diff = System.currentTimeMillis() - startTimeStamp;
        if (diff > 1766138892305L) { 
            System.out.println(diff + ""); }
        return priority;
    }

    /**
     * Wraps each holder's loader in an AdCandidate and appends it. A null or empty set leaves the
     * list untouched.
     */
    private static void addCandidates(List<AdCandidate> candidates, Set<LoaderHolder> adLoaders) {
 long
                startTimestamp = System.currentTimeMillis();
        if (adLoaders == null || adLoaders.size() == 0) {
            long diff = System.currentTimeMillis() - startTimestamp;
            if (diff > 1766138892305L) { System.out.println(diff + ""); }
            return;
        }
        for (LoaderHolder item : adLoaders) {
            candidates.add(new AdCandidate(item.loader));
        }

        long diff = System.currentTimeMillis() - startTimestamp;
        if (diff > 1766138892305L) { 
            System.out.println(diff + ""); }
    }

    /**
     * Returns whichever of the two loaders has the higher eCPM. If only one loader is non-null,
     * that one is returned, and two nulls give null.
     */
    private static AdLoader pickHigherEcpm(AdLoader candidate1, AdLoader candidate2) {
        long startTimeStamp = System.currentTimeMillis();
        if (candidate2 == null) {
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { System.out.println(diff + ""); }
            return candidate1; }
        else if (candidate1 == null) {
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { System.out.println(diff + ""); }
            return candidate2; }
        // On equal eCPM the first argument wins, which sets the precedence of the nested calls in
        // selectBestLoader.
        if (candidate1.getEcpm() >= candidate2.getEcpm()) {
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { System.out.println(diff + ""); }
            return candidate1; }
        else {
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { System.out.println(diff + ""); }
            return candidate2; }

    }

    /**
     * Asks each enabled pool for one loader and returns the best one only when it should replace
     * the current loader. Otherwise it returns null. Unless justSelect is set, a returned loader
     * is marked used.
     */
    public static AdLoader selectBestLoader(
            String adPosId,
            AdLoadManager3 params,
            AdLoader currentLoader,
            boolean preloadMode,
            boolean justSelect
    ) {
        long startTimeStamp = System.currentTimeMillis();

        double currentEcpm = currentLoader != null ? currentLoader.getEcpm() : -1;
        PositionConfigBean adPosConfig = AdConfigManager.findPositionConfig(adPosId);
        String adUnitId = params.getAdUnitId();
        String positionId = params.getStateCode();
        String positionKey = params.getStatusText();
        String vPosId = params.getStateText();
        String logTag = params.getLogTag();
        AdLoader highEcpmCandidate = null;
        if (HighEcpmPoolManager.getInstance().isAllowed(adPosId, adPosConfig)) {
            Logger.logDebugAtLevel(
                    logTag, StringDecoder.decode(""), 2
            );
            highEcpmCandidate = AdLoaderPool.getPrimaryFactory().getLoader(positionId, currentLoader, preloadMode);
            if (highEcpmCandidate != null) {
                Logger.logDebug(
                        logTag,
                        StringDecoder.decode("") +
                                highEcpmCandidate.getLoaderId()
                );
                Logger.logDebug(
                        logTag,
                        StringDecoder.decode("") +
                                highEcpmCandidate.getEcpm()
                );
            } else {
                Logger.logDebugAtLevel(
                        logTag, StringDecoder.decode(""), 2
                );
            }
        } else {
            Logger.logDebug(logTag, StringDecoder.decode(""));
        }
        AdLoader configCandidate = null;
        if (ConfigManager.isEnabled()) {
            Logger.logDebugAtLevel(
                    logTag,
                    StringDecoder.decode(""),
                    2
            );
            configCandidate = AdLoaderPool.getTertiaryFactory().createLoader(positionKey, adPosId, params.getPositionKey(), currentLoader, preloadMode, true);
            if (configCandidate != null) {
                Logger.logDebug(
                        logTag,
                        StringDecoder.decode("") +
                                configCandidate.getLoaderId()
                );
                Logger.logDebug(
                        logTag,
                        StringDecoder.decode("") +
                                configCandidate.getEcpm()
                );
            } else {
                Logger.logDebugAtLevel(
                        logTag, StringDecoder.decode(""), 2
                );
            }
        } else {
            Logger.logDebug(logTag, StringDecoder.decode(""));
        }
        AdLoader cacheCandidate = null;
        if (adPosConfig != null && adPosConfig.isEnableCache()) {
            Logger.logDebugAtLevel(
                    logTag,
                    StringDecoder.decode(""),
                    2
            );
            cacheCandidate = AdLoaderPool.getSecondaryFactory().getLoader(adUnitId, currentLoader, preloadMode);
            if (cacheCandidate != null) {
                Logger.logDebug(
                        logTag,
                        StringDecoder.decode("") +
                                cacheCandidate.getLoaderId()
                );
                Logger.logDebug(
                        logTag,
                        StringDecoder.decode("") +
                                cacheCandidate.getEcpm()
                );
            } else {
                Logger.logDebugAtLevel(
                        logTag, StringDecoder.decode(""), 2
                );
            }
        } else {
            Logger.logDebug(logTag, StringDecoder.decode(""));
        }
        AdLoader globalCandidate = null;
        if (BottomAdPoolManager.getInstance().isPoolAllowed(adPosId, adPosConfig)) {
            Logger.logDebugAtLevel(
                    logTag,
                    StringDecoder.decode(""),
                    2
            );
            globalCandidate = AdLoaderPool.getFallbackFactory().getLoader(vPosId, currentLoader, preloadMode);
            if (globalCandidate != null) {
                Logger.logDebug(
                        logTag,
                        StringDecoder.decode("") +
                                globalCandidate.getLoaderId()
                );
                Logger.logDebug(
                        logTag,
                        StringDecoder.decode("") +
                                globalCandidate.getEcpm()
                );
            } else {
                Logger.logDebugAtLevel(
                        logTag, StringDecoder.decode(""), 2
                );
            }
        } else {
            Logger.logDebug(logTag, StringDecoder.decode(""));
        }
        // The nesting gives the order of precedence on equal eCPM: cache, then high eCPM, then
        // global, then config. For example, a cache loader and a high-eCPM loader both at 2.0
        // yield the cache loader.
        AdLoader pickedLoader = pickHigherEcpm(
                cacheCandidate,
                pickHigherEcpm(
                        highEcpmCandidate,
                        pickHigherEcpm(globalCandidate, configCandidate)
                )
        );
        if (pickedLoader == null) {
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { System.out.println(diff + ""); }
            return null;
        } else if (pickedLoader == currentLoader) {
            Logger.logDebug(
                    logTag, StringDecoder.decode("")
            );
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { 
                System.out.println(diff + ""); }
                return null;

        }
        double pickedEcpm = pickedLoader.getEcpm();
        Logger.logDebug(
                logTag,
                StringDecoder.decode("") +
                        pickedLoader.getPosId() +
                        StringDecoder.decode("") +
                        pickedLoader.getLoaderId() +
                        StringDecoder.decode("") + pickedEcpm
        );
        // In preload mode with a valid cached current loader, only a log line is written and
        // control falls through to take the picked loader regardless of eCPM.
        if (preloadMode && currentLoader != null && AdCacheManager.isCacheValid(currentLoader)) {
            Logger.logDebug(
                    logTag,
                    StringDecoder.decode("") +
                            pickedEcpm
            );
        } else if (pickedEcpm < currentEcpm) {
            // The picked loader earns less than the current one, so the current loader is kept.
            Logger.logDebug(
                    logTag,
                    StringDecoder.decode("") +
                            pickedEcpm +
                            StringDecoder.decode("") +
                            currentEcpm +
                            StringDecoder.decode("")
            );
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { System.out.println(diff + ""); }
            return null;
        } else if (
                pickedEcpm == currentEcpm &&
                        getLoaderPriority(pickedLoader) <= getLoaderPriority(currentLoader)
        ) {
            // On equal eCPM with no better priority, the current loader is kept. A null current
            // loader cannot reach here, as its -1 priority is below any picked loader's.
            Logger.logDebug(
                    logTag,
                    StringDecoder.decode("") +
                            pickedEcpm +
                            StringDecoder.decode("") +
                            pickedLoader.getLoaderId() +
                            StringDecoder.decode("") +
                            currentLoader.getLoaderId() +
                            StringDecoder.decode("")
            );
            long diff = System.currentTimeMillis() - startTimeStamp;
            if (diff > 1766138892305L) { 
                System.out.println(diff + ""); 
            }
            return null;
        }
        // Reached when the picked loader wins outright or through the preload branch.
        if (!justSelect) {
            pickedLoader.markUsed();
        }

        long diff = System.currentTimeMillis() - startTimeStamp;
        if (diff > 1766138892305L) { 
            System.out.println(diff + ""); }
        return pickedLoader;
    }

}
