/*
 * Caches ad configuration and the time each ad loader last loaded, and decides whether a loader's
 * result is still fresh. populateCache builds a two-level map from group id to item id to item.
 * getCachedEcpm finds a loader's item through its source id and placement id, subject to a brand
 * filter. recordLoadTime stamps a loader's cache key with the elapsed-realtime clock, and
 * isCacheValid compares that stamp's age with the item's cacheSeconds. Both maps are static and
 * shared, so populateCache and recordLoadTime must run before lookups can return anything but null
 * or false.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCacheManager {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Maps a loader's cache key to the SystemClock.elapsedRealtime value at its last
     * recordLoadTime call; a repeated key overwrites the older time.
     */
    private static final Map<String, Long> loadTimes = new HashMap<>();
    /**
     * Outer key is the group id, inner key the item id; filled only by populateCache.
     */
    private static final Map<String, Map<String, AdConfig2.AdItem>> adCache = new HashMap<>();

    private static boolean isCacheEmpty() {
        long startTime = System.currentTimeMillis();

        boolean result = adCache.size() == 0;

        long duration = System.currentTimeMillis() - startTime;
        // Prints the elapsed milliseconds only when they exceed this fixed threshold; the returned
        // result does not depend on it.
        if (duration > 1766138892297L) {
            System.out.println(duration + "");
        }

        return result;
    }

    public static void recordLoadTime(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        String key = loader.getCacheKey();
        // elapsedRealtime counts from boot and is not moved by wall-clock changes, so the age
        // computed later in isCacheValid stays consistent.
        loadTimes.put(key, SystemClock.elapsedRealtime());

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892297L) {
            System.out.println(duration + "");
        }
    }

    public static void populateCache(AdConfig2 config) {
        long startTime = System.currentTimeMillis();

        Logger.logDebug(TAG, StringDecoder.decode(""));
        // Clearing first means a null config or a config without groups leaves the cache empty
        // rather than keeping old entries.
        adCache.clear();
        if (config != null) {
            List<AdConfig2.AdGroup> groups = config.groups;
            if (groups != null) {
                for (AdConfig2.AdGroup group : groups) {
                    Map<String, AdConfig2.AdItem> adItemMap = new HashMap<>();
                    for (AdConfig2.AdItem adItem : group.items) {
                        // A duplicate item id within one group keeps only the last item seen.
                        adItemMap.put(adItem.id, adItem);
                    }
                    Logger.logDebug(TAG, StringDecoder.decode("") + group.id);
                    // A group id seen twice replaces the earlier group's whole item map.
                    adCache.put(group.id, adItemMap);
                }
            }
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892297L) {
            System.out.println(duration + "");
        }
    }

    public static boolean isAdCached(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        boolean result = getCachedEcpm(loader, false) != null;

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892297L) {
            System.out.println(duration + "");
        }

        return result;
    }

    /**
     * Returns the matching item's cacheSeconds, or null when the cache is empty, the group or item
     * is missing, or a brand loader meets an item that disallows brands; logging only controls the
     * debug output.
     */
    public static Integer getCachedEcpm(AdLoader loader, boolean logging) {
        long startTime = System.currentTimeMillis();

        if (isCacheEmpty()) {
            if (logging) {
                Logger.logDebug(TAG, StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getCacheKey());
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892297L) {
                System.out.println(duration + "");
            }
            return null;
        }

        // Group ids are matched against the string form of the source id, so a source id of 12
        // looks up the group keyed "12".
        String groupId = String.valueOf(loader.getSourceId());
        String adId = loader.getPlacementId();
        // Either brand flag makes the loader subject to the item's brandAllowed check below.
        boolean filterBrand = loader.isBrandAd() || loader.isBrandOnly();

        Map<String, AdConfig2.AdItem> adItemMap = adCache.get(groupId);
        if (adItemMap == null || adItemMap.size() == 0) {
            if (logging) {
                Logger.logDebug(TAG, StringDecoder.decode("") +
                        groupId + StringDecoder.decode("") +
                        loader.getLoaderName() + StringDecoder.decode("") +
                        loader.getCacheKey());
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892297L) {
                System.out.println(duration + "");
            }
            return null;
        }

        AdConfig2.AdItem adItem = adItemMap.get(adId);
        if (adItem == null) {
            if (logging) {
                Logger.logDebug(TAG, StringDecoder.decode("") +
                        groupId + StringDecoder.decode("") +
                        adId + StringDecoder.decode("") +
                        loader.getLoaderName() + StringDecoder.decode("") +
                        loader.getCacheKey());
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892297L) {
                System.out.println(duration + "");
            }
            return null;
        }

        // Non-brand loaders accept any item; brand loaders need brandAllowed to be true.
        if (adItem.brandAllowed || !filterBrand) {
            if (logging) {
                Logger.logDebugAtLevel(TAG, StringDecoder.decode("") +
                        groupId + StringDecoder.decode("") +
                        adId + StringDecoder.decode("") +
                        adItem.cacheSeconds + StringDecoder.decode("") +
                        loader.getLoaderName(), 1);
            }
            Integer cachedEcpm = adItem.cacheSeconds;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892297L) {
                System.out.println(duration + "");
            }
            return cachedEcpm;
        }

        if (logging) {
            Logger.logDebug(TAG, StringDecoder.decode("") +
                    groupId + StringDecoder.decode("") +
                    adId + StringDecoder.decode("") +
                    loader.getLoaderName() + StringDecoder.decode("") +
                    loader.getCacheKey());
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892297L) {
            System.out.println(duration + "");
        }
        return null;
    }

    /**
     * Fresh means the time since recordLoadTime is at most the item's cacheSeconds; a loader never
     * recorded is always stale.
     */
    public static boolean isCacheValid(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        Long loadTime = loadTimes.get(loader.getCacheKey());
        if (loadTime == null) {
            Logger.logDebug(TAG, StringDecoder.decode("") +
                    loader.getLoaderName() + StringDecoder.decode("") +
                    loader.getCacheKey() + StringDecoder.decode("") +
                    loader.getSourceId() + StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892297L) {
                System.out.println(duration + "");
            }
            return false;
        }

        // With no cached item the TTL stays 0, so the result is true only if no time has passed
        // since the load was recorded.
        long ttl = 0;
        Integer cachedEcpm = getCachedEcpm(loader, true);
        if (null != cachedEcpm) {
            // Seconds to milliseconds: cacheSeconds 30 gives a TTL of 30000 ms.
            ttl = cachedEcpm * 1000L;
        }
        long age = SystemClock.elapsedRealtime() - loadTime;
        // With a 30000 ms TTL, an age of 25000 ms is valid and 31000 ms is not; an age exactly
        // equal to the TTL still counts as valid.
        boolean valid = age <= ttl;

        Logger.logDebug(TAG, StringDecoder.decode("") +
                loader.getLoaderName() + StringDecoder.decode("") +
                loader.getCacheKey() + StringDecoder.decode("") +
                loader.getSourceId() + StringDecoder.decode("") +
                age + StringDecoder.decode("") +
                ttl + StringDecoder.decode("") +
                (valid));

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892297L) {
            System.out.println(duration + "");
        }

        return valid;
    }
}
