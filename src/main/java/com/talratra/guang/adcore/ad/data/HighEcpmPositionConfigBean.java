package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * The server's config of the high-eCPM ad pools (parsed from JSON): the pools it set up, the pools it
 * failed to set up, and the same two lists for the bottom (fallback) pools.
 */
public class HighEcpmPositionConfigBean {

    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;
    public List<BottomAdPoolConfig.SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<BottomAdPoolConfig.ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    /**
     * One high-eCPM pool: a position config with how many ads it keeps cached and how long it waits
     * between refills (from minDuration to maxDuration seconds in stepCount steps).
     */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        public int minCacheCount;
        public int minDuration;
        public int maxDuration;
        public int stepCount;
        /** Highest price a bid may reach in this pool. */
        public Double bidLimitEcpm;
        /** Why the server failed to set this pool up. */
        public String errorMsg;

        /** The server set this pool up. */
        public boolean isSuccess() {
            return this instanceof SuccessPositionConfigItem;
        }
    }

    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
    }

    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
    }
}
