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
}
