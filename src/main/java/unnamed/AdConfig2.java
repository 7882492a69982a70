package unnamed;

import java.util.List;

/** The server's ad config (parsed from JSON by AdConfigManager): the shared pool's rules, the per-type position filters and the blocked positions. */
public class AdConfig2 {

    public PoolConfig poolConfig;

    public List<PositionFilterItem> positionFilters;

    public List<String> blockedPositions;

    /** The shared pool: how long a cached loader may wait, and the eCPM floor per ad source. */
    public static class PoolConfig {
        public int waitMinutes;
        public List<SourceEntry> sources;
    }

    public static class SourceEntry {
        public int id;
        public double threshold;
    }

    /** For one ad position type, the ids the bottom pool may not serve (none listed: the whole type). */
    public static class PositionFilterItem {
        public int positionType;
        public List<String> excludedIds;
    }

    /** The per-position-type load settings (AdLoaderHub: a position's priority and slot index); a config without them is not saved. */
    public List<AdConfigItem> adConfigItems;

    public static class AdConfigItem {
        public int priority;
        public int slotIndex;
        /** Seconds a position of this type waits for its load. */
        public int loadType;
    }

    /** The pool's price threshold (AdLoadManager2 keeps ads priced above it). */
    public static class Threshold {
        public double value;
    }

    /** The request timeout of the positions the filter names (ms; 0: the default). */
    public int timeoutMillis;

    /** The preload switches of the scenes. */
    public AdConfigGroup group;

    public static class AdConfigGroup {
        public List<AdConfigItem2> items;
    }

    /** One scene's preload switch and the ad kinds it covers. */
    public static class AdConfigItem2 {
        public String scene;
        public List<Integer> adTypes;
        public boolean enabled;
    }

    /** The cache rules of the ad sources (AdCacheManager): per source group, how long each ad unit's ad stays valid. */
    public List<AdGroup> groups;

    public static class AdGroup {
        public String id;
        public List<AdItem> items;
    }

    public static class AdItem {
        public String id;
        /** Seconds a loaded ad of this unit stays valid. */
        public int cacheSeconds;
        public boolean brandAllowed;
    }

    /** How many priority layers past the first a position's load goes on to (AdLoadManager). */
    public int retryLimit;

    /** How GDT units take part in bidding: 1 asks GDT's server-to-server auction first (RewardVideoAdapter2). */
    public int biddingMode;
}
