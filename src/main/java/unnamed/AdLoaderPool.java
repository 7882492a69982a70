/*
 * Keeps a sorted concurrent set of loader holders for each slot key, and hands the leading entries
 * to callers. Loaders come in through addLoader or storeLoaders, which cap the number of idle
 * entries with trimAndSort. acquireLoader, acquireLoaders, hasMatchingLoader and countLoaders
 * first run pruneSet, which drops stale, flagged or blocked entries, reports each drop and links
 * idle ones to a better loader. Selection walks each set in its own order, and selectLoader may
 * swap in an equal-eCPM peer that matches the requested placement or channel. All of these share
 * loaderMap and mostly change its sets in place, while static accessors expose pool instances held
 * by FactoryHolder.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Central manager for ad loaders per slot with sorting and caching support.
 */
public abstract class AdLoaderPool {

    /**
     * Base log tag used by most tag-based log calls here; the String constructor appends a decoded
     * separator and its argument to it.
     */
    public String tag = StringDecoder.decode("");
    /**
     * When true, trimAndSort returns at once, so adds and stores never cap a slot's set however
     * large it grows.
     */
    public boolean timingDisabled = false;

    /**
     * Holds loaders per slot key.
     */
    public final Map<String, ConcurrentSkipListSet<LoaderHolder>> loaderMap = new ConcurrentHashMap<>();

    /**
     * Leaves tag at its base value; the String constructor further down extends it instead.
     */
    public AdLoaderPool() {
    }

    /**
     * Caps how many idle loaders a slot keeps, and only once the set exceeds ConfigManager's max.
     * Entries with refCount 0 that are not blocked compete for the limit. Dead, busy and blocked
     * entries are kept, and alive stale ones are removed and released. Example: limit 3 with idle
     * priorities 9, 7, 7, 5, 2 plus one busy loader keeps 9 and both 7s. It keeps 5 and 2 only if
     * they are displayable or retrying, and keeps the busy one, so the set may still exceed 3.
     */
    private void trimAndSort(ConcurrentSkipListSet<LoaderHolder> loaders, AdLoader loader) {
        long t0 = System.currentTimeMillis();

        if (timingDisabled) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return;
        }

        // A null or empty set has nothing to trim; returning here also keeps first() below from
        // throwing NoSuchElementException.
        if (loaders == null || loaders.size() < 1) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return;
        }

        // Without a template loader the leading entry stands in; its request later decides whether
        // surplus loaders can still be displayed.
        if (loader == null) loader = loaders.first().loader;
        // The limit is read on every call, so a config change takes effect at the next add or
        // store.
        int limit = ConfigManager.getInstance().getMaxLoaders();

        if (loaders.size() > limit) {
            // Raw set without a comparator: re-adding the kept holders orders them again by
            // LoaderHolder's natural ordering, so the priority sort below only decides which
            // entries survive.
            ConcurrentSkipListSet loaderSet2 = new ConcurrentSkipListSet();
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + limit + StringDecoder.decode("") + loaders.size());
            // The leading entry is captured before any removal and serves as the better loader for
            // every entry released in this pass.
            LoaderHolder loaderHolder1 = loaders.first();
            ArrayList<LoaderHolder> waiting = new ArrayList<>();

            // Removing from the set while iterating it is allowed, because ConcurrentSkipListSet
            // iterators are weakly consistent and never throw ConcurrentModificationException.
            for (LoaderHolder loaderHolder : loaders) {
                AdLoader current = loaderHolder.loader;
                // Order of tests matters: a loader that is not alive is kept even if stale, and
                // only idle loaders (refCount 0, not blocked) go to the waiting list; busy or
                // blocked ones fall to the last branch and are kept.
                if (!current.isAlive()) {
                    loaderSet2.add(loaderHolder);
                } else if (loaderHolder.isStale()) {
                    boolean removed = loaders.remove(loaderHolder);
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + current.getPlacementId() + StringDecoder.decode("") + current.getSceneId() + StringDecoder.decode("") + current.getEcpm() + StringDecoder.decode("") + removed + StringDecoder.decode("") + Integer.toHexString(loaderHolder.hashCode()));
                    releaseLoader(current, loaderHolder1.loader);
                } else if (current.getRefCount() == 0 && !current.isBlocked()) {
                    waiting.add(loaderHolder);
                } else {
                    loaderSet2.add(loaderHolder);
                }
            }

            // Higher priority first; on equal priority the later-added holder comes first, since
            // an equal or earlier addedAt of a returns 1. Example: two holders of priority 5 added
            // at 100 and 200 sort as 200, then 100.
            Collections.sort(waiting, (a, b) -> {
                long t0st = System.currentTimeMillis();
                double ecpmA = a.loader.getPriority();
                double ecpmB = b.loader.getPriority();

                if (ecpmA > ecpmB) {
                    long dt = System.currentTimeMillis() - t0st;
                    if (dt > 1766138892312L) System.out.println(dt + "");
                    return -1;
                }
                if (a.loader.getPriority() < b.loader.getPriority()) {
                    long dt = System.currentTimeMillis() - t0st;
                    if (dt > 1766138892312L) System.out.println(dt + "");
                    return 1;
                }
                long tA = a.getAddedAt();
                long tB = b.getAddedAt();
                int r = (tA <= tB) ? 1 : -1;
                long dt = System.currentTimeMillis() - t0st;
                if (dt > 1766138892312L) System.out.println(dt + "");
                return r;
            });

            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + waiting.size());

            // Only idle loaders beyond the limit are at risk; with at most limit of them, all are
            // kept.
            if (waiting.size() > limit) {
                int found = 0;
                for (LoaderHolder loaderHolder : waiting) {
                    // The first limit entries of the sorted list are kept outright. Example: limit
                    // 2 with idle priorities 8, 6, 4 keeps 8 and 6 and tests only 4.
                    if (++found <= limit) {
                        loaderSet2.add(loaderHolder);
                    } else {
                        AdLoader l = loaderHolder.loader;
                        // A surplus loader survives if the template's request or its own request
                        // can display it, or if its retry level is above zero; otherwise it is
                        // removed and linked to the captured leading loader.
                        boolean hasReq = loader.getAdRequest() != null && loader.getAdRequest().canDisplay(l);
                        boolean hasAlt = l.getAdRequest() != null && l.getAdRequest().canDisplay(l);
                        if (hasReq || hasAlt || l.getRetryLevel() > 0) {
                            loaderSet2.add(loaderHolder);
                            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + l.getPlacementId() + StringDecoder.decode("") + l.getSceneId() + StringDecoder.decode("") + l.getEcpm() + StringDecoder.decode("") + Integer.toHexString(loaderHolder.hashCode()));
                        } else {
                            boolean removed = loaders.remove(loaderHolder);
                            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + l.getPlacementId() + StringDecoder.decode("") + l.getSceneId() + StringDecoder.decode("") + l.getEcpm() + StringDecoder.decode("") + removed + StringDecoder.decode("") + Integer.toHexString(loaderHolder.hashCode()));
                            releaseLoader(l, loaderHolder1.loader);
                        }
                    }
                }
            } else {
                loaderSet2.addAll(waiting);
            }

            // Clear-then-addAll keeps the instance stored in loaderMap, so other holders of this
            // set see the result; an empty kept set never clears the slot.
            if (loaderSet2.size() > 0 && loaderSet2.size() != loaders.size()) {
                loaders.clear();
                loaders.addAll(loaderSet2);
            }

            // Debug dump of the survivors with their idle state, age as elapsedRealtime minus
            // addedAt divided by 1000, and priority.
            if (AppSdk.isConfigEnabled()) {
                for (LoaderHolder lh : loaders) {
                    AdLoader l = lh.loader;
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + l.getPlacementId() + StringDecoder.decode("") + l.getSceneId() + StringDecoder.decode("") + Integer.toHexString(lh.hashCode()) + StringDecoder.decode("") + (l.getRefCount() == 0) + StringDecoder.decode("") + (SystemClock.elapsedRealtime() - lh.getAddedAt()) / 1000 + StringDecoder.decode("") + l.getPriority());
                }
            }
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
    }

    /**
     * Hands a dropped loader over to a better one. Only with ConfigManager enabled, a refCount of
     * 0 and an ad request does it call AdChainUtil.link with the dropped loader twice and the
     * better one. A disabled config, a referenced loader or a missing request leads only to log
     * lines.
     */
    private void releaseLoader(AdLoader loader, AdLoader better) {
        long t0 = System.currentTimeMillis();

        if (!ConfigManager.getInstance().isEnabled()) {
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getItem().getAdPlatform() + StringDecoder.decode("") + loader.getPlacementId() + " " + loader.getSceneId() + " " + loader.getEcpm() + StringDecoder.decode(""));
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementId() + " " + loader.getSceneId() + StringDecoder.decode(""));
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return;
        }

        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        if (loader != null && loader.getRefCount() == 0) {
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getItem().getAdPlatform() + StringDecoder.decode("") + loader.getPlacementId() + " " + loader.getSceneId() + " " + loader.getEcpm() + StringDecoder.decode(""));
            if (loader.getAdRequest() != null) {
                AdChainUtil.link(loader, loader, better);
            } else {
                Logger.logWarn(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getItem().getAdPlatform() + StringDecoder.decode("") + loader.getPlacementId() + " " + loader.getSceneId() + " " + loader.getEcpm() + StringDecoder.decode(""));
        } else {
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getItem().getAdPlatform() + StringDecoder.decode("") + loader.getPlacementId() + " " + loader.getSceneId() + " " + loader.getEcpm() + StringDecoder.decode(""));
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
    }

    /**
     * Builds a new DefaultLoaderFactory on each call, named by a decoded prefix followed by
     * prefix; unlike getPrimaryFactory, it shares no instance.
     */
    public static AdLoaderPool createFactory(String prefix) {
        long t0 = System.currentTimeMillis();
        AdLoaderPool f = new DefaultLoaderFactory(StringDecoder.decode("") + prefix);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return f;
    }

    /**
     * State 1 selects loaders that are filled or expired; any other value selects loaders that are
     * neither, so the two cases split all loaders between them.
     */
    private boolean matchesState(AdLoader loader, int state) {
        long t0 = System.currentTimeMillis();
        boolean result = false;
        if (state == 1) {
            result = loader.isFilled() || loader.isExpired();
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
        } else {
            result = !loader.isFilled() && !loader.isExpired();
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
        }
        return result;
    }

    /**
     * Reports a loader leaving a slot through AdReporter.reportLoadFail. Only state 3 carries a
     * reason, chosen by flag: 4 and 8 share one, while 2 and 16 each have their own. Other states
     * and flags report a null reason. pruneSet passes 1 for stale holders, 3 with the state bit,
     * and 2 for blocked ones.
     */
    private void updateLoaderState(AdLoader loader, int state, int flag) {
        long t0 = System.currentTimeMillis();

        if (loader == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return;
        }

        PageState record = loader.getStatsRecord();
        AdLoadManager3 request = loader.getAdRequest();
        String reason = null;
        String slotKey = null;

        // Without a request, slotKey stays null, the host name is not set and the report carries a
        // null slot key.
        if (request != null)
            slotKey = loader.getAdRequest().getSlotKey(loader.getSceneId());
        if (!TextUtils.isEmpty(slotKey))
            record.setHostName(describeSlot(slotKey));

        if (state == 3) {
            if (flag == 4 || flag == 8) {
                reason = StringDecoder.decode("");
            } else if (flag == 2) {
                reason = StringDecoder.decode("");
            } else if (flag == 16) {
                reason = StringDecoder.decode("");
            }
        }

        AdReporter.reportLoadFail(record, slotKey, state, loader.getSceneId(), reason);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
    }

    /**
     * Looks for a better loader among the slots tied to this loader's request. Three keys are
     * built from the request: its status text and its state code, each behind a decoded prefix,
     * and its ad unit id. Only map keys equal to one of them are read, and each matching set's
     * leading entry competes on priority. Without a request, all three keys are empty strings.
     */
    private AdLoader findBestLoader(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        AdLoadManager3 request = loader.getAdRequest();
        String state3 = "";
        String state1 = request != null
                ? StringDecoder.decode("") + loader.getAdRequest().getStatusText() : "";
        String state2 = loader.getAdRequest() != null
                ? StringDecoder.decode("") + loader.getAdRequest().getStateCode() : "";
        if (loader.getAdRequest() != null)
            state3 = loader.getAdRequest().getAdUnitId();

        LoaderHolder bestHolder = null;
        // A set emptied by another thread between the size check and first() throws
        // NoSuchElementException; the catch ends the scan and keeps whatever was found so far.
        try {
            for (String key : loaderMap.keySet()) {
                if (!key.equals(state1) && !key.equals(state2) && !key.equals(state3)) {
                    continue;
                }
                ConcurrentSkipListSet<LoaderHolder> bestSet = loaderMap.get(key);
                if (bestSet != null && bestSet.size() != 0) {
                    // Only a strictly higher priority replaces the current best, so on equal
                    // priority the set met first wins.
                    if (bestHolder == null) {
                        bestHolder = bestSet.first();
                    } else if (bestHolder.loader.getPriority() < bestSet.first().loader.getPriority()) {
                        bestHolder = bestSet.first();
                    }
                }
            }
        } catch (NoSuchElementException e) {
        }

        // Returns the loader itself only when a best was found and is strictly lower; an equal or
        // higher best wins, and no match gives null. Example: for a loader of priority 5, best 3
        // gives the loader, while best 5 or 7 gives best.
        AdLoader bestLoader = loader;
        if (bestHolder == null || !(bestHolder.loader.getPriority() < loader.getPriority())) {
            bestLoader = bestHolder != null ? bestHolder.loader : null;
        }

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return bestLoader;
    }

    /**
     * Writes one info line with the request's slot, placement and channel, then each holder's
     * placement, channel, scene, platform, priority and addedAt in list order, so after sorting it
     * shows the final ranking.
     */
    private void logLoaders(List<LoaderHolder> list, String slotKey, String placementId, String channelKey) {
        long t0 = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(slotKey);
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        sb.append(placementId);
        sb.append(StringDecoder.decode(""));
        sb.append(channelKey);
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);

        for (LoaderHolder holder : list) {
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
            sb.append(holder.loader.getPlacementId());
            sb.append(StringDecoder.decode(""));
            sb.append(holder.loader.getChannelKey());
            sb.append(StringDecoder.decode(""));
            sb.append(holder.loader.getSceneId());
            sb.append(StringDecoder.decode(""));
            sb.append(holder.loader.getItem().getAdPlatform());
            sb.append(StringDecoder.decode(""));
            sb.append(holder.loader.getPriority());
            sb.append(StringDecoder.decode(""));
            sb.append(holder.getAddedAt());
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
        }

        sb.append(StringDecoder.decode(""));
        String msg = sb.toString();
        Logger.logInfo(tag, msg);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
    }

    /**
     * Among the loaders sharing the fallback's eCPM, prefers the ones matching
     * the requested placement or channel.
     */
    private LoaderHolder selectLoader(SlotRequest2 req, LoaderHolder fallback,
                                        ConcurrentSkipListSet<LoaderHolder> loaderSet) {
        // The fallback is returned unchanged unless a placement or channel is requested and a
        // better-matching equal-eCPM peer turns up.
        LoaderHolder holder = fallback;
        long t0 = System.currentTimeMillis();
        LoaderHolder bestHolder = fallback;
        String preferredSlot = req.getSlotKey();
        String placementId = req.getPlacementId();
        String channelKey = req.getChannelKey();
        boolean strict = req.isStrictMatch();
        boolean cacheCheck = req.isCacheCheck();

        if (!TextUtils.isEmpty(placementId) || !TextUtils.isEmpty(channelKey)) {
            List<LoaderHolder> candidates = new ArrayList<>();
            // Peers are compared with the fallback's eCPM by exact double equality.
            double bestPrice = bestHolder.loader.getEcpm();

            // Walks from the head of the set; null-loader, stale and blocked entries and the
            // fallback itself are passed over without ending the walk.
            for (LoaderHolder h : loaderSet) {
                AdLoader l = h.loader;
                if (l == null || h.isStale() || l.isBlocked())
                    continue;
                if (h == bestHolder)
                    continue;

                // In enabled, non-strict mode, eligible loaders are only logged and passed over,
                // as in acquireLoader; with cacheCheck on, loaders holding a valid cached ad are
                // also passed over without ending the walk.
                if (!strict && isLoggingEnabled() && isEligible(l)) {
                    Logger.logInfo(tag, StringDecoder.decode("") + preferredSlot
                            + StringDecoder.decode("") + l.getSceneId()
                            + StringDecoder.decode("")
                            + (l.getAdRequest() == null ? "" : l.getAdRequest().getAdUnitId())
                            + StringDecoder.decode(""));
                } else if (!cacheCheck || !AdCacheManager.isCacheValid(l)) {
                    // Only the leading run of loaders with the fallback's eCPM is considered
                    if (bestPrice == l.getEcpm()) {
                        // The fallback joins as first candidate only once a peer is found, so a
                        // lone fallback leaves the list empty and the else branch below just logs
                        // it.
                        if (candidates.size() == 0)
                            candidates.add(bestHolder);
                        candidates.add(h);
                    } else {
                        break;
                    }
                }
            }

            if (candidates.size() > 0) {
                // A placement match beats everything, then a channel match, and within each tier
                // the earlier addedAt wins. Example: fallback F (eCPM 10, other placement) and
                // peer G (eCPM 10, requested placement) sort as [G, F], so G is returned.
                Collections.sort(candidates, (h1, h2) -> {
                    long t0sort = System.currentTimeMillis();
                    // Candidates' placement ids are dereferenced and so must be non-null; channel
                    // keys may be null and then simply do not match.
                    boolean p1 = h1.loader.getPlacementId().equals(placementId);
                    boolean p2 = h2.loader.getPlacementId().equals(placementId);
                    boolean c1 = h1.loader.getChannelKey() != null &&
                            h1.loader.getChannelKey().equals(channelKey);
                    boolean c2 = h2.loader.getChannelKey() != null &&
                            h2.loader.getChannelKey().equals(channelKey);

                    if (p1 && p2) {
                        int result = h1.getAddedAt() < h2.getAddedAt() ? -1 : 1;
                        long dt = System.currentTimeMillis() - t0sort;
                        if (dt > 1766138892312L) System.out.println(dt + "");
                        return result;
                    }
                    if (p1) {
                        long dt = System.currentTimeMillis() - t0sort;
                        if (dt > 1766138892312L) System.out.println(dt + "");
                        return -1;
                    }
                    if (p2) {
                        long dt = System.currentTimeMillis() - t0sort;
                        if (dt > 1766138892312L) System.out.println(dt + "");
                        return 1;
                    }
                    if (c1 && c2) {
                        int result = h1.getAddedAt() < h2.getAddedAt() ? -1 : 1;
                        long dt = System.currentTimeMillis() - t0sort;
                        if (dt > 1766138892312L) System.out.println(dt + "");
                        return result;
                    }
                    if (c1) {
                        long dt = System.currentTimeMillis() - t0sort;
                        if (dt > 1766138892312L) System.out.println(dt + "");
                        return -1;
                    }
                    if (c2) {
                        long dt = System.currentTimeMillis() - t0sort;
                        if (dt > 1766138892312L) System.out.println(dt + "");
                        return 1;
                    }
                    int result = h1.getAddedAt() < h2.getAddedAt() ? -1 : 1;
                    long dt = System.currentTimeMillis() - t0sort;
                    if (dt > 1766138892312L) System.out.println(dt + "");
                    return result;
                });

                logLoaders(candidates, preferredSlot, placementId, channelKey);
                holder = candidates.get(0);
                Logger.logInfo(tag, StringDecoder.decode("") + preferredSlot
                        + StringDecoder.decode("") + holder.loader.getPlacementId()
                        + StringDecoder.decode("") + holder.loader.getSceneId());
            } else {
                Logger.logInfo(tag, StringDecoder.decode("") + preferredSlot
                        + StringDecoder.decode("") + bestHolder.loader.getSceneId());
            }
        }

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return holder;
    }

    /**
     * Identity-based removal used by removeLoader when the set's own equality missed the holder.
     * Copies the set, drops the first entry whose loader is the same instance and stores a new
     * ConcurrentSkipListSet under slotKey. Any reference to the old set keeps the old contents. A
     * null holder changes nothing.
     */
    private void removeFromSlot(String slotKey, ConcurrentSkipListSet<LoaderHolder> slotSet, LoaderHolder loader) {
        long t0 = System.currentTimeMillis();

        if (loader == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return;
        }

        Logger.logWarn(tag, StringDecoder.decode("") + loader.loader.getSceneId());
        List<LoaderHolder> temp = new ArrayList<>(slotSet);
        LoaderHolder match = null;

        for (LoaderHolder candidate : temp) {
            if (candidate.loader == loader.loader) {
                match = candidate;
                break;
            }
        }

        if (match != null) {
            temp.remove(match);
        }

        this.loaderMap.put(slotKey, new ConcurrentSkipListSet<>(temp));
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
    }

    private AdLoader pickHigherPriority(AdLoader candidate, AdLoader bestSoFar) {
        long t0 = System.currentTimeMillis();
        AdLoader result;

        if (candidate == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return bestSoFar;
        }

        if (bestSoFar == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return candidate;
        }

        result = candidate.getPriority() >= bestSoFar.getPriority()
                ? candidate
                : bestSoFar;

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return result;
    }

    private boolean hasLoaders(String slotKey) {
        long t0 = System.currentTimeMillis();

        if (slotKey == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return false;
        }

        if (!loaderMap.containsKey(slotKey)) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return false;
        }

        ConcurrentSkipListSet<LoaderHolder> slotSet = loaderMap.get(slotKey);
        if (slotSet != null && !slotSet.isEmpty()) {
            slotSet = pruneSet(slotSet);
        }

        List<LoaderHolder> active = new ArrayList<>();
        if (slotSet != null) {
            for (LoaderHolder holder : slotSet) {
                AdLoader loader = holder.loader;
                if (loader != null && loader.getRefCount() > 0) {
                    active.add(holder);
                }
            }
        }

        boolean hasLoader = !active.isEmpty();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return hasLoader;
    }

    /**
     * Returns the AdLoaderPool2 instance held by FactoryHolder, typed as AdCacheApi; each call
     * yields the same object.
     */
    public static AdCacheApi getFallbackFactory() {
        long t0 = System.currentTimeMillis();
        AdCacheApi factory = FactoryHolder.getFallbackFactory();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return factory;
    }

    /**
     * Unlike the FactoryHolder accessors, builds a new AdLoaderPool2 on each call, named by a
     * decoded prefix plus prefix.
     */
    public static AdLoaderPool2 newNamedFactory(String prefix) {
        long t0 = System.currentTimeMillis();
        AdLoaderPool2 factory = new AdLoaderPool2(StringDecoder.decode("") + prefix);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return factory;
    }

    /**
     * Returns the same DefaultLoaderFactory on each call, created when FactoryHolder is
     * initialized.
     */
    public static AdLoaderPool getPrimaryFactory() {
        long t0 = System.currentTimeMillis();
        AdLoaderPool factory = FactoryHolder.getPrimaryFactory();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return factory;
    }

    /**
     * Returns the CachedLoaderSource instance that FactoryHolder holds.
     */
    public static AdLoaderPool getSecondaryFactory() {
        long t0 = System.currentTimeMillis();
        AdLoaderPool factory = FactoryHolder.getSecondaryFactory();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return factory;
    }

    /**
     * Numbers the loaders in set order with consecutive offsets starting at position. Example:
     * position 1 over three holders sets 1, 2, 3, while position 0 sets 0, 1, 2. A null set is
     * ignored.
     */
    private void updateIndices(ConcurrentSkipListSet<LoaderHolder> set, int position) {
        long t0 = System.currentTimeMillis();

        if (set == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return;
        }

        int index = position;
        for (LoaderHolder holder : set) {
            holder.loader.setOffset(index);
            index++;
        }

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
    }

    /**
     * Removes by value rather than by holder equality: a holder goes when its loader's group key
     * and scene id both equal those of any listed loader, so one listed loader can remove several
     * holders. An empty list returns the set untouched, and a null set returns null.
     */
    private ConcurrentSkipListSet<LoaderHolder> removeMatching(ConcurrentSkipListSet<LoaderHolder> set, List<AdLoader> toRemove) {
        long t0 = System.currentTimeMillis();

        if (toRemove == null || toRemove.size() == 0) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return set;
        }

        if (set == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return null;
        }

        if (set.size() == 0) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return set;
        }

        List<LoaderHolder> filtered = new ArrayList<>();
        boolean matchFound;

        for (LoaderHolder holder : set) {
            matchFound = false;
            for (AdLoader l : toRemove) {
                if (holder.loader.getGroupKey().equals(l.getGroupKey())
                        && holder.loader.getSceneId().equals(l.getSceneId())) {
                    matchFound = true;
                    Logger.logWarn(tag, StringDecoder.decode("") + l.getSceneId());
                    break;
                }
            }
            if (!matchFound) {
                filtered.add(holder);
            }
        }

        // Rebuilding in place keeps the instance loaderMap holds, so pruneSet's result stays the
        // slot's live set.
        set.clear();
        set.addAll(filtered);

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return set;
    }

    /**
     * New CachedLoaderSource per call, built with name and true, unlike the no-argument form
     * FactoryHolder uses.
     */
    public static AdLoaderPool newConfigured(String name) {
        long t0 = System.currentTimeMillis();
        AdLoaderPool loaderSource = new CachedLoaderSource(name, true);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return loaderSource;
    }

    /**
     * Returns the AdLoaderRegistry instance that FactoryHolder holds.
     */
    public static AdLoaderRegistry getTertiaryFactory() {
        long t0 = System.currentTimeMillis();
        AdLoaderRegistry factory = FactoryHolder.getTertiaryFactory();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return factory;
    }

    /**
     * Returns the slot's live set without pruning, so it can still hold stale or blocked entries,
     * and changes to it change the pool; null for a null or unknown key.
     */
    public Set<LoaderHolder> getLoaders(String slotKey) {
        long t0 = System.currentTimeMillis();
        Set<LoaderHolder> loaders = getSlot(slotKey, false);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return loaders;
    }

    /**
     * Text of the slot key and each holder's scene id in set order; an unknown slot yields only
     * the decoded header. updateLoaderState stores it as the stats record's host name.
     */
    public String describeSlot(String slotKey) {
        long t0 = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        ConcurrentSkipListSet<LoaderHolder> set = loaderMap.get(slotKey);
        if (set != null) {
            sb.append(StringDecoder.decode(""));
            sb.append(slotKey);
            sb.append(StringDecoder.decode(""));
            for (LoaderHolder holder : set) {
                sb.append(holder.loader.getSceneId());
                sb.append(StringDecoder.decode(""));
            }
        }
        String result = sb.toString();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return result;
    }

    /**
     * Returns the map's values view, not a copy, so it reflects slots added or removed later.
     */
    public Collection<? extends SortedSet<LoaderHolder>> getAllSets() {
        long t0 = System.currentTimeMillis();
        Collection<ConcurrentSkipListSet<LoaderHolder>> result = loaderMap.values();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return result;
    }

    /**
     * Removes one loader from a slot. A fresh holder from LoaderHolder.wrap is first removed by
     * the set's own equality; if that finds nothing, removeFromSlot retries by loader identity.
     * LoaderRecycler.preloadAds then runs on the set fetched here. A null key or an absent or
     * empty slot changes nothing.
     */
    public void removeLoader(String slotKey, AdLoader loader) {
        long t0 = System.currentTimeMillis();

        Logger.logInfoAtLevel(tag, StringDecoder.decode("") + slotKey, 2);
        if (slotKey == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return;
        }

        if (loaderMap.containsKey(slotKey)) {
            ConcurrentSkipListSet<LoaderHolder> set = loaderMap.get(slotKey);

            if (AppSdk.isConfigEnabled()) {
                Logger.logInfoAtLevel(tag, StringDecoder.decode("") + slotKey
                        + StringDecoder.decode("") + set.toString(), 2);
            }

            if (!set.isEmpty()) {
                LoaderHolder holder = LoaderHolder.wrap(loader);
                boolean removed = set.remove(holder);
                Logger.logInfoAtLevel(tag, StringDecoder.decode("") + removed, 2);

                if (removed) {
                    Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") +
                            loader.getSceneId() + StringDecoder.decode("") +
                            (loader.getAdRequest() == null ? "" : loader.getAdRequest().getAdUnitId()) +
                            StringDecoder.decode(""));

                    if (AppSdk.isConfigEnabled()) {
                        Logger.logInfoAtLevel(tag, StringDecoder.decode("") + slotKey
                                + StringDecoder.decode("") + set.toString(), 2);
                    }
                } else {
                    removeFromSlot(slotKey, set, holder);

                    if (AppSdk.isConfigEnabled()) {
                        Logger.logInfoAtLevel(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") +
                                loaderMap.get(slotKey).toString(), 2);
                    }
                }

                LoaderRecycler.preloadAds(set, false);
            }
        }

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
    }

    /**
     * Stores without a skip set, so blocked holders are added too, and storeLoaders clears the
     * caller's set.
     */
    public void putLoaders(String slotKey, Set<LoaderHolder> loaders) {
        long t0 = System.currentTimeMillis();
        storeLoaders(slotKey, loaders, null);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
    }

    /**
     * Returns the first loader in set order that is neither stale nor blocked, has the group key
     * and passes matchesState; the set is not pruned first. A null group key, unknown slot or no
     * match gives null, and slotKey must be non-null because ConcurrentHashMap rejects null keys.
     */
    public AdLoader findLoader(String slotKey, String groupKey, int state) {
        long t0 = System.currentTimeMillis();

        if (groupKey == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return null;
        }

        if (!loaderMap.containsKey(slotKey)) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return null;
        }

        ConcurrentSkipListSet<LoaderHolder> set = loaderMap.get(slotKey);
        if (set == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return null;
        }

        for (LoaderHolder holder : set) {
            if (holder.isStale()) continue;

            AdLoader loader = holder.loader;
            if (loader == null || loader.isBlocked()) continue;

            if (groupKey.equals(loader.getGroupKey())
                    && matchesState(loader, state)) {
                long dt = System.currentTimeMillis() - t0;
                if (dt > 1766138892312L) System.out.println(dt + "");
                return loader;
            }
        }

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return null;
    }

    /**
     * With ConfigManager disabled, allowTemp is true, so any non-empty slot outside the prefixed
     * case counts as available; when enabled, only loaders with a positive refCount count there.
     */
    public boolean hasAvailableLoader(String slotKey) {
        long t0 = System.currentTimeMillis();
        boolean result = hasMatchingLoader(slotKey, null, null, !isLoggingEnabled());
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return result;
    }

    /**
     * Same query with no placement or channel and the caller's allowTemp.
     */
    public boolean hasLoaderFor(String slotKey, boolean allowTemp) {
        long t0 = System.currentTimeMillis();
        boolean result = hasMatchingLoader(slotKey, null, null, allowTemp);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return result;
    }

    /**
     * Counts after pruning. With includeInUse true every holder with a loader counts; with false
     * only loaders failing isEligible do, that is with non-zero refCount or blocked. Example:
     * refCounts 0, 2, 0 give 3 or 1. A null or unknown key gives 0.
     */
    public int countLoaders(String slotKey, boolean includeInUse) {
        long t0 = System.currentTimeMillis();

        if (slotKey == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return 0;
        }

        if (!loaderMap.containsKey(slotKey)) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return 0;
        }

        ConcurrentSkipListSet<LoaderHolder> set = loaderMap.get(slotKey);
        if (set != null && !set.isEmpty()) {
            set = pruneSet(set);
        }

        List<LoaderHolder> active = new ArrayList<>();

        if (set != null) {
            for (LoaderHolder holder : set) {
                AdLoader loader = holder.loader;
                if (loader == null) continue;

                if (includeInUse) {
                    active.add(holder);
                } else if (!isEligible(loader)) {
                    active.add(holder);
                }
            }
        }

        int count = active.size();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return count;
    }

    public void trackUsage(int batchIndex) {
        long t0 = System.currentTimeMillis();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
    }

    /**
     * In enabled, non-strict mode acquireLoader and selectLoader pass eligible loaders over, and
     * hasMatchingLoader counts them only with allowTemp.
     */
    public boolean isEligible(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        boolean eligible = loader != null && loader.getRefCount() == 0 && !loader.isBlocked();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return eligible;
    }

    /**
     * Empties the slot's set in place; the key stays mapped to the empty set, so later adds reuse
     * it, and no loader is released or reported.
     */
    public void clearSlot(String slotKey) {
        long t0 = System.currentTimeMillis();

        if (slotKey == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return;
        }

        Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode(""));
        if (loaderMap.containsKey(slotKey)) {
            ConcurrentSkipListSet<LoaderHolder> set = loaderMap.get(slotKey);
            if (set != null) {
                set.clear();
                if (AppSdk.isConfigEnabled()) {
                    Logger.logInfo(tag, StringDecoder.decode("") + slotKey
                            + StringDecoder.decode("") + set.toString());
                }
            }
        }

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
    }

    /**
     * Returns ConfigManager's enabled flag, which acquireLoader, selectLoader and the availability
     * checks use to pick their selection rules.
     */
    public boolean isLoggingEnabled() {
        long t0 = System.currentTimeMillis();
        boolean enabled = ConfigManager.getInstance().isEnabled();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return enabled;
    }

    /**
     * Answers after pruning. For keys with the decoded prefix whose placement ConfigManager
     * allows, true needs a usable loader (allowTemp or not eligible) that matches the placement id
     * or channel key. Otherwise allowTemp alone gives true, and without it any loader with a
     * positive refCount does. Null or unknown keys and empty sets give false.
     */
    public boolean hasMatchingLoader(String slotKey, String placementId, String channelKey, boolean allowTemp) {
        long t0 = System.currentTimeMillis();

        if (slotKey == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return false;
        }

        if (!loaderMap.containsKey(slotKey)) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return false;
        }

        ConcurrentSkipListSet<LoaderHolder> set = loaderMap.get(slotKey);
        if (set != null && !set.isEmpty()) {
            set = pruneSet(set);
        }
        if (set == null || set.isEmpty()) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return false;
        }

        boolean allowAny = slotKey.startsWith(StringDecoder.decode(""))
                && ConfigManager.getInstance().isSlotAllowed(placementId);

        if (allowAny) {
            for (LoaderHolder holder : set) {
                AdLoader loader = holder.loader;
                boolean usable = allowTemp || !isEligible(loader);

                // Empty loader ids never match, so a loader with neither a placement id nor a
                // channel key is never usable in this branch.
                boolean match = (!TextUtils.isEmpty(loader.getPlacementId())
                        && loader.getPlacementId().equals(placementId))
                        || (!TextUtils.isEmpty(loader.getChannelKey())
                        && loader.getChannelKey().equals(channelKey));

                if (usable && match) {
                    long dt = System.currentTimeMillis() - t0;
                    if (dt > 1766138892312L) System.out.println(dt + "");
                    return true;
                }
            }
        } else {
            if (allowTemp) {
                long dt = System.currentTimeMillis() - t0;
                if (dt > 1766138892312L) System.out.println(dt + "");
                return true;
            }

            for (LoaderHolder holder : set) {
                if (holder.loader.getRefCount() > 0) {
                    long dt = System.currentTimeMillis() - t0;
                    if (dt > 1766138892312L) System.out.println(dt + "");
                    return true;
                }
            }
        }

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return false;
    }

    /**
     * Returns one loader, walking the pruned set in order. Each accepted loader goes through
     * selectLoader, which may swap in an equal-eCPM peer matching the placement or channel. With
     * cacheCheck set, a pick holding a valid cached ad is reported and the walk continues. Any
     * other pick is returned after its slot is released (unless silent). Null when the slot is
     * absent, empty or nothing qualifies.
     */
    public AdLoader acquireLoader(SlotRequest2 req) {
        long t0 = System.currentTimeMillis();
        String slotKey = req.getSlotKey();
        boolean silent = req.isSilent();
        String placementId = req.getPlacementId();
        String channelKey = req.getChannelKey();
        AdLoader prev = req.getPreviousLoader();
        boolean cacheCheck = req.isCacheCheck();
        boolean strict = req.isStrictMatch();

        // slotKey must be non-null, because ConcurrentHashMap.containsKey throws on a null key.
        if (!loaderMap.containsKey(slotKey)) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return null;
        }

        ConcurrentSkipListSet<LoaderHolder> set = loaderMap.get(slotKey);
        if (set == null || set.isEmpty()) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return null;
        }

        // pruneSet returns the same instance, so the walk below reads the live, already cleaned
        // set.
        set = pruneSet(set);
        if (set.isEmpty()) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return null;
        }

        boolean slotAllowed = slotKey.startsWith(StringDecoder.decode(""))
                && ConfigManager.getInstance().isSlotAllowed(placementId);
        boolean clearedCache = false;

        for (LoaderHolder holder : set) {
            AdLoader loader = holder.loader;
            int sortOrder = loader.getSortOrder();

            if (slotAllowed) {
                // Loaders are matched on a non-empty placement id or channel key equal to the
                // request's; non-matching ones are skipped without ending the walk.
                boolean match = (!TextUtils.isEmpty(loader.getPlacementId())
                        && loader.getPlacementId().equals(placementId))
                        || (!TextUtils.isEmpty(loader.getChannelKey())
                        && loader.getChannelKey().equals(channelKey));
                if (!match) continue;
            }

            Logger.logInfoAtLevel(tag, StringDecoder.decode("") + placementId
                    + StringDecoder.decode("") + channelKey, 2);

            // strict or a disabled ConfigManager accepts every loader; otherwise only loaders
            // failing isEligible are accepted, and the rest are logged and skipped.
            if (strict || !isLoggingEnabled() || !isEligible(loader)) {
                AdLoader chosen = selectLoader(req, holder, set).loader;

                if (cacheCheck && AdCacheManager.isCacheValid(chosen)) {
                    Logger.logDebug(tag, StringDecoder.decode("") + slotKey
                            + StringDecoder.decode("") + chosen.getSceneId()
                            + StringDecoder.decode("") + sortOrder
                            + StringDecoder.decode("") + chosen.getGroupKey()
                            + StringDecoder.decode(""));
                    // Reaching the caller's previous loader with a valid cache is not reported at
                    // once; clearedCache defers its report until a different loader is returned,
                    // and if none is, it is never sent.
                    if (prev != null && chosen == prev) {
                        clearedCache = true;
                    } else {
                        AdReporter.reportCacheState(chosen.getStatsRecord(), 1);
                    }
                } else {
                    // The deferred report for the previous loader is sent here, since a different
                    // loader is about to be returned.
                    if (clearedCache && chosen != prev) {
                        AdReporter.reportCacheState(prev.getStatsRecord(), 1);
                    }

                    if (AppSdk.isConfigEnabled()) {
                        if (silent) {
                            Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") +
                                    chosen.getSceneId() + StringDecoder.decode("") +
                                    (chosen.getAdRequest() == null ? "" : chosen.getAdRequest().getAdUnitId()) +
                                    StringDecoder.decode(""));
                        } else {
                            Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") +
                                    chosen.getSceneId() + StringDecoder.decode("") +
                                    (chosen.getAdRequest() == null ? "" : chosen.getAdRequest().getAdUnitId()) +
                                    StringDecoder.decode(""));
                        }
                    }
                    if (AppSdk.isConfigEnabled()) {
                        Logger.logInfo(tag, StringDecoder.decode("") + slotKey
                                + StringDecoder.decode("") + set.toString());
                    }
                    // A silent request leaves the slot held; otherwise releaseSlot runs before
                    // returning.
                    if (!silent) {
                        chosen.releaseSlot();
                    }
                    // Every handed-out loader has its stats minimum reset to -1; acquireLoaders
                    // does the same for its own picks.
                    chosen.getStatsRecord().setMinValue(-1.0);
                    long dt = System.currentTimeMillis() - t0;
                    if (dt > 1766138892312L) System.out.println(dt + "");
                    return chosen;
                }
            } else {
                Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") +
                        loader.getSceneId() + StringDecoder.decode("") +
                        loader.getEcpm() + StringDecoder.decode("") +
                        (loader.getAdRequest() == null ? "" : loader.getAdRequest().getAdUnitId()) +
                        StringDecoder.decode(""));
            }
        }

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return null;
    }

    /**
     * Picks up to two loaders in set order into a fixed two-element array whose unused slots stay
     * null; the array itself is never null. Unlike acquireLoader, there is no eligibility check
     * and strict is not read.
     */
    public AdLoader[] acquireLoaders(SlotRequest2 req) {
        long t0 = System.currentTimeMillis();
        String slotKey = req.getSlotKey();
        boolean silent = req.isSilent();
        String placementId = req.getPlacementId();
        String channelKey = req.getChannelKey();
        AdLoader prev = req.getPreviousLoader();
        boolean cacheCheck = req.isCacheCheck();
        AdLoader[] result = new AdLoader[2];

        if (!loaderMap.containsKey(slotKey)) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return result;
        }

        ConcurrentSkipListSet<LoaderHolder> set = loaderMap.get(slotKey);
        if (set == null || set.isEmpty()) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return result;
        }

        set = pruneSet(set);
        if (set.isEmpty()) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return result;
        }

        Iterator<LoaderHolder> it = set.iterator();
        Logger.logInfo(tag, StringDecoder.decode(""));
        boolean slotAllowed = slotKey.startsWith(StringDecoder.decode(""))
                && ConfigManager.getInstance().isSlotAllowed(placementId);

        int selected = 0;
        LoaderHolder primaryHolder = null;

        // Stops after two picks; the weakly consistent iterator tolerates concurrent changes.
        while (it.hasNext() && selected < 2) {
            Logger.logInfo(tag, StringDecoder.decode("") + selected);
            LoaderHolder holder = it.next();
            AdLoader loader = holder.loader;

            if (slotAllowed) {
                boolean match = (!TextUtils.isEmpty(loader.getPlacementId())
                        && loader.getPlacementId().equals(placementId))
                        || (!TextUtils.isEmpty(loader.getChannelKey())
                        && loader.getChannelKey().equals(channelKey));
                if (!match) continue;
            }

            if (!cacheCheck || !AdCacheManager.isCacheValid(loader)) {
                if (AppSdk.isConfigEnabled()) {
                    if (silent) {
                        Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") +
                                loader.getSceneId() + StringDecoder.decode("") +
                                (loader.getAdRequest() == null ? "" : loader.getAdRequest().getAdUnitId()) +
                                StringDecoder.decode(""));
                    } else {
                        Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") +
                                loader.getSceneId() + StringDecoder.decode("") +
                                (loader.getAdRequest() == null ? "" : loader.getAdRequest().getAdUnitId()) +
                                StringDecoder.decode(""));
                    }
                }

                if (AppSdk.isConfigEnabled()) {
                    Logger.logInfo(tag, StringDecoder.decode("") + slotKey
                            + StringDecoder.decode("") + set.toString());
                }

                // Each candidate is checked against the first pick, so a second pick can be
                // rejected on its account; on the first pass result[0] is still null.
                if (LoaderRecycler.shouldSkipLoader(tag, result[0], loader)) {
                    continue;
                }

                loader.getStatsRecord().setMinValue(-1.0);
                result[selected++] = loader;
                // Remembers the last pick, so with two picks selectLoader is anchored on the
                // second one.
                primaryHolder = holder;
            } else {
                Logger.logDebug(tag, StringDecoder.decode("") + slotKey
                        + StringDecoder.decode("") + loader.getSceneId()
                        + StringDecoder.decode("") + loader.getSortOrder()
                        + StringDecoder.decode("") + loader.getGroupKey()
                        + StringDecoder.decode(""));
                // The caller's own previous loader with a valid cache is only logged; any other is
                // reported as cache state 1, and both are skipped.
                if (prev != null && loader == prev) {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("")
                            + loader.getPlacementId() + StringDecoder.decode("")
                            + loader.getSceneId() + StringDecoder.decode(""));
                } else {
                    AdReporter.reportCacheState(loader.getStatsRecord(), 1);
                }
            }
        }

        // Placement or channel preference can reorder or replace picks. Example: picks A and B
        // with equal eCPM and chosen B become [B, A]. With unequal eCPM and chosen C outside the
        // picks, the result is [A, C]. With equal eCPM and C, it is [C, A] and B is dropped.
        if (selected > 0 && (!TextUtils.isEmpty(placementId) || !TextUtils.isEmpty(channelKey))) {
            AdLoader chosen = selectLoader(req, primaryHolder, set).loader;

            if (selected == 2) {
                AdLoader loaderA = result[0];
                AdLoader loaderB = result[1];

                if (chosen != loaderA && chosen != loaderB) {
                    if (loaderA.getEcpm() == loaderB.getEcpm()) {
                        result[0] = chosen;
                        result[1] = loaderA;
                    } else {
                        result[1] = chosen;
                    }
                } else if (loaderA.getEcpm() == loaderB.getEcpm() && loaderB == chosen) {
                    AdLoader tmp = result[0];
                    result[0] = result[1];
                    result[1] = tmp;
                }
            } else {
                // With a single pick, the preferred loader replaces it outright.
                result[0] = chosen;
            }
        }

        // Every returned loader has its slot released unless silent, including one swapped in by
        // selectLoader.
        if (!silent) {
            for (int i = 0; i < result.length; i++) {
                AdLoader load = result[i];
                if (load != null) {
                    load.releaseSlot();
                }
            }
        }

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return result;
    }

    /**
     * Merges a batch of holders into the slot. When a skip set is given, blocked holders are first
     * added to it. Every holder not in skip then joins the slot's set, which trimAndSort caps
     * using the batch's first loader as template. The batch is cleared afterwards, and
     * LoaderRecycler.preloadAds runs on the slot. A null or empty batch changes nothing.
     */
    public void storeLoaders(String slotKey,
                             Set<LoaderHolder> loaders,
                             Set<LoaderHolder> skip) {
        long t0 = System.currentTimeMillis();
        Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode(""));

        if (loaders == null || loaders.isEmpty()) {
            Logger.logInfoAtLevel(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode(""), 2);
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return;
        }

        for (LoaderHolder h : loaders) {
            // Without a skip set, blocked holders are not filtered and are added like the rest.
            if (h != null && h.loader.isBlocked() && skip != null) {
                skip.add(h);
            }
        }

        Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") + loaders.toString());
        ConcurrentSkipListSet<LoaderHolder> set = loaderMap.get(slotKey);
        // Creates the slot on its first store, so later stores add to the same set.
        if (set == null) {
            set = new ConcurrentSkipListSet<>();
            loaderMap.put(slotKey, set);
        }

        if (skip != null && skip.size() != 0) {
            for (LoaderHolder h : loaders) {
                if (!skip.contains(h)) {
                    set.add(h);
                } else {
                    Logger.logWarn(tag,
                            StringDecoder.decode("") + slotKey + StringDecoder.decode("")
                                    + h.loader.getSceneId() + StringDecoder.decode(""));
                }
            }
        } else {
            set.addAll(loaders);
        }

        // The batch is cleared only after this, so its first loader can serve as trimAndSort's
        // template even if that holder was skipped.
        AdLoader template = loaders.iterator().next().loader;
        trimAndSort(set, template);

        if (Logger.isEnabled()) {
            Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") + set.toString());
        }

        // Clearing the caller's set makes storing a transfer: loaders taken through putLoaders
        // from another pool leave that pool's slot empty.
        loaders.clear();
        if (Logger.isEnabled()) {
            Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") + loaders.toString());
        }

        LoaderRecycler.preloadAds(set, true);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
    }

    /**
     * Forwards groupKey as the placement id and placementId as the channel key, with allowTemp set
     * when ConfigManager is disabled.
     */
    public boolean canLoadWith(String slotKey, String groupKey, String placementId) {
        long t0 = System.currentTimeMillis();
        boolean res = hasMatchingLoader(slotKey, groupKey, placementId, !isLoggingEnabled());
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return res;
    }

    /**
     * Text of every slot whose key starts with the decoded prefix, each followed by its set and a
     * blank line; dumpOtherSlots covers the remaining keys.
     */
    public String dumpPrefixedSlots() {
        long t0 = System.currentTimeMillis();
        StringBuffer sb = new StringBuffer(StringDecoder.decode(""));
        for (String slot : loaderMap.keySet()) {
            if (slot.startsWith(StringDecoder.decode(""))) {
                ConcurrentSkipListSet<LoaderHolder> set = loaderMap.get(slot);
                if (set != null) {
                    sb.append(slot);
                    sb.append(StringDecoder.decode(""));
                    sb.append(set.toString());
                    sb.append("\n");
                    sb.append("\n");
                }
            }
        }
        String result = sb.toString();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return result;
    }

    /**
     * Adds one loader to a slot. The pool is set on the loader before any check, so a rejected
     * loader still points at this pool. Loaders that are not ready or are blocked are then dropped
     * with a log. The stored holder wraps the loader's parent, not the loader itself.
     */
    public void addLoader(String slotKey, AdLoader loader) {
        long t0 = System.currentTimeMillis();

        if (loader == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return;
        }
        loader.setPool(this);

        boolean hasTarget = true;

        if (!loader.isReady()) {
            if (AppSdk.isConfigEnabled()) {
                Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") +
                        loader.getSceneId() + StringDecoder.decode("") +
                        (loader.getAdRequest() != null ? loader.getAdRequest().getAdUnitId() : "") +
                        StringDecoder.decode(""));
            }
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return;
        }

        if (loader.isBlocked()) {
            if (AppSdk.isConfigEnabled()) {
                Logger.logInfo(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") +
                        loader.getSceneId() + StringDecoder.decode("") +
                        (loader.getAdRequest() != null ? loader.getAdRequest().getAdUnitId() : "") +
                        StringDecoder.decode(""));
            }
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return;
        }

        // Request state decides trimming. Interrupted or failed requests reactivate the loader and
        // allow trimming. Expired requests mark it used, and flag bit 1024 deactivates it; both
        // skip trimAndSort. Tests run in this order, so an interrupted and expired request counts
        // as interrupted.
        AdLoadManager3 request = loader.getAdRequest();
        if (request != null) {
            if (request.isInterrupted() || request.isFailed()) {
                loader.activate();
            } else if (request.isExpired()) {
                loader.markUsed();
                hasTarget = false;
            } else if (request.hasFlagBit1024()) {
                loader.deactivate();
                hasTarget = false;
            }
        }

        AdLoader parent = loader.getParentLoader();
        ConcurrentSkipListSet<LoaderHolder> set;

        if (loaderMap.containsKey(slotKey)) {
            set = loaderMap.get(slotKey);
            // A null value after containsKey only happens if the key was removed in between; the
            // new set is put back at the end.
            if (set == null) {
                set = new ConcurrentSkipListSet<>();
            }
        } else {
            set = new ConcurrentSkipListSet<>();
            loaderMap.put(slotKey, set);
        }

        // A holder equal to one already present leaves the set unchanged, as ConcurrentSkipListSet
        // keeps no duplicates.
        LoaderHolder holder = LoaderHolder.wrap(parent);
        set.add(holder);

        if (AppSdk.isConfigEnabled()) {
            Logger.logInfoAtLevel(tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") +
                    parent.getSceneId() + StringDecoder.decode("") +
                    parent.getEcpm() + StringDecoder.decode("") +
                    (parent.getAdRequest() != null ? parent.getAdRequest().getAdUnitId() : "") +
                    StringDecoder.decode(""), 2);
        }

        if (hasTarget) {
            trimAndSort(set, loader);
        }

        // Offsets start at 1 when the request has flag bit 1 and the loader is bidding, else at 0;
        // they are set after trimming so they follow the final set order.
        updateIndices(set, request != null
                && request.hasFlagBit1()
                && loader.isBidding() ? 1 : 0);

        // Putting the set back stores a newly created set under the key; for an existing one it is
        // the same instance.
        loaderMap.put(slotKey, set);
        if (AppSdk.isConfigEnabled()) {
            Logger.logInfoAtLevel(tag, StringDecoder.decode("") + slotKey
                    + StringDecoder.decode("") + set.toString(), 2);
        }

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
    }

    /**
     * Complement of dumpPrefixedSlots: keys starting with the decoded prefix are skipped.
     */
    public String dumpOtherSlots() {
        long t0 = System.currentTimeMillis();
        StringBuffer sb = new StringBuffer(StringDecoder.decode(""));

        for (String slot : loaderMap.keySet()) {
            if (slot.startsWith(StringDecoder.decode(""))) continue;

            ConcurrentSkipListSet<LoaderHolder> set = loaderMap.get(slot);
            if (set != null) {
                sb.append(slot);
                sb.append(StringDecoder.decode(""));
                sb.append(set.toString());
                sb.append("\n");
                sb.append("\n");
            }
        }

        String result = sb.toString();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return result;
    }

    /**
     * Returns the slot's live set, pruned first only when prune is set and the set is non-empty;
     * null for a null or unknown key. getLoaders is the non-pruning form.
     */
    public Set<LoaderHolder> getSlot(String slotKey, boolean prune) {
        long t0 = System.currentTimeMillis();

        if (slotKey == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return null;
        }

        if (!loaderMap.containsKey(slotKey)) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return null;
        }

        ConcurrentSkipListSet<LoaderHolder> set = loaderMap.get(slotKey);
        if (prune && set != null && set.size() > 0) {
            set = pruneSet(set);
        }

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return set;
    }

    /**
     * Removes invalid entries from a loader set.
     */
    public ConcurrentSkipListSet<LoaderHolder> pruneSet(ConcurrentSkipListSet<LoaderHolder> set) {
        ConcurrentSkipListSet<LoaderHolder> result = set;
        long t0 = System.currentTimeMillis();

        if (set == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892312L) System.out.println(dt + "");
            return null;
        }

        // Ends as the sort order of the last holder visited, which trackUsage receives if pruning
        // empties the set.
        int sortOrder = -1;
        List<AdLoader> truncationList = new ArrayList<>();
        boolean changed = false;
        AdLoader loader;
        boolean release;
        int refCount;

        // Removing while iterating is allowed with this weakly consistent iterator. Each holder is
        // tested in a fixed order: stale, then state bits 4, 8, 2 and 16, then blocked. The first
        // hit reports it through updateLoaderState and removes it; holders matching none are kept.
        for (LoaderHolder holder : set) {
            loader = holder.loader;
            refCount = loader.getRefCount();
            // Only holders with refCount 0 are linked to a better loader after removal; the
            // blocked branch turns this off.
            release = refCount == 0;

            sortOrder = loader.getSortOrder();
            boolean removed;
            if (holder.isStale()) {
                updateLoaderState(loader, 1, 0);
                removed = set.remove(holder);
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementId() + StringDecoder.decode("")
                        + loader.getSceneId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("")
                        + removed);
                changed = true;
            } else if (loader.hasState(4)) {
                updateLoaderState(loader, 3, 4);
                removed = set.remove(holder);
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementId() + StringDecoder.decode("")
                        + loader.getSceneId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
                changed = true;
            } else if (loader.hasState(8)) {
                updateLoaderState(loader, 3, 8);
                removed = set.remove(holder);
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementId() + StringDecoder.decode("")
                        + loader.getSceneId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
                changed = true;
            } else if (loader.hasState(2)) {
                updateLoaderState(loader, 3, 2);
                removed = set.remove(holder);
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementId() + StringDecoder.decode("")
                        + loader.getSceneId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
                changed = true;
            } else if (loader.hasState(16)) {
                updateLoaderState(loader, 3, 16);
                set.remove(holder);
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementId() + StringDecoder.decode("")
                        + loader.getSceneId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
                changed = true;
                // A state-16 holder is always queued for removeMatching as well, which also drops
                // any other holder with the same group key and scene id.
                removed = false;
            } else if (loader.isBlocked()) {
                updateLoaderState(loader, 2, 0);
                removed = set.remove(holder);
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementId() + StringDecoder.decode("")
                        + loader.getSceneId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
                changed = true;
                release = false;
            } else {
                continue;
            }

            // changed is never reset, but holders matching no test leave through continue, so only
            // removed holders get here. Example: a stale holder with refCount 0 is reported as
            // state 1, removed, and linked to the loader findBestLoader returns.
            if (changed && release) {
                AdLoader better = findBestLoader(loader);
                releaseLoader(holder.loader, better);
            }

            // Holders the set's equality could not remove are removed below by group key and scene
            // id.
            if (changed && !removed) {
                truncationList.add(loader);
            }
        }

        if (truncationList.size() != 0) {
            result = removeMatching(set, truncationList);
            truncationList.clear();
        }

        // Preloading runs only when something was removed, and trackUsage is called first if the
        // slot became empty.
        if (changed) {
            if (result == null || result.size() == 0) {
                trackUsage(sortOrder);
            }
            LoaderRecycler.preloadAds(result, false);
        }

        long dt = System.currentTimeMillis() - t0;
        if (dt > 1766138892312L) System.out.println(dt + "");
        return result;
    }

    /** The best loader of the slot for a position that holds {@code current} (a valid cached ad; {@code strict}: that loader only). */
    public AdLoader getLoader(String slotKey, AdLoader current, boolean strict) {
        // Delegates to acquireLoader, so the slot is pruned first, and null means no usable loader
        // was found.
        return acquireLoader(SlotRequest2.forKey(slotKey).setPreload(true).setLoader(current).setReuse(strict).build());
    }

    /** The best two loaders of the slot for a position that holds {@code current}, without the pool's log. */
    public AdLoader[] getLoaderBatch(String slotKey, AdLoader current, boolean strict) {
        // Delegates to acquireLoaders; the result always has two elements, either of which may be
        // null.
        return acquireLoaders(SlotRequest2.forKey(slotKey).setPreload(true).setLoader(current).setReuse(strict).setFallback(true).build());
    }

    /**
     * Field initializers run before this body, so the decoded separator and extra are appended to
     * the base tag.
     */
    public AdLoaderPool(String extra) {
        this.tag = this.tag + StringDecoder.decode("") + extra;
    }

    /**
     * Holder for factory singletons.
     */
    public static class FactoryHolder {
        /**
         * All four pools are built once, when FactoryHolder is first initialized through one of
         * its getters; the JVM runs class initialization once, even across threads.
         */
        private static final AdLoaderPool primaryFactory = new DefaultLoaderFactory();
        private static final AdLoaderPool secondaryFactory = new CachedLoaderSource();
        private static final AdLoaderRegistry tertiaryFactory = new AdLoaderRegistry();
        private static final AdCacheApi fallbackFactory = new AdLoaderPool2();

        /**
         * Private constructor: the holder is used only through its static getters.
         */
        private FactoryHolder() {
        }

        /**
         * Each getter returns the same instance on every call, so all callers share that pool's
         * loaderMap.
         */
        public static AdLoaderPool getSecondaryFactory() {
            long t0 = System.currentTimeMillis();
            AdLoaderPool result = secondaryFactory;
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892311L) System.out.println(dt + "");
            return result;
        }

        public static AdCacheApi getFallbackFactory() {
            long t0 = System.currentTimeMillis();
            AdCacheApi result = fallbackFactory;
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892311L) System.out.println(dt + "");
            return result;
        }

        public static AdLoaderRegistry getTertiaryFactory() {
            long t0 = System.currentTimeMillis();
            AdLoaderRegistry result = tertiaryFactory;
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892311L) System.out.println(dt + "");
            return result;
        }

        public static AdLoaderPool getPrimaryFactory() {
            long t0 = System.currentTimeMillis();
            AdLoaderPool result = primaryFactory;
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1766138892311L) System.out.println(dt + "");
            return result;
        }
    }

    /** The loader sets of all slots (AdLoadManager2's name for getAllSets). */
    public Collection<? extends SortedSet<LoaderHolder>> getSets() {
        return getAllSets();
    }

    /** Takes the loaders another pool holds for the slot (as AdCacheApi's putLoaders). */
    public void putLoaders(String slotKey, AdLoaderPool config) {
        // With this class's getLoaders, the argument is the other pool's live slot set, which
        // storeLoaders clears, so the loaders move rather than copy; a missing slot yields null
        // and nothing is stored.
        putLoaders(slotKey, config.getLoaders(slotKey));
    }

    /** The best loader of the slot for a position that holds none (as AdLoaderPool2's getLoader(slotId)). */
    public AdLoader getLoader(String slotKey) {
        return getLoader(slotKey, null, false);
    }
}
