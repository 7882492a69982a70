package com.talratra.guang.adcore.ad.data;

import java.util.List;

/** The bottom (fallback) ad pools of the high-eCPM config: those set up and those that failed. */
public class BottomAdPoolConfig {

    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;

    public BottomAdPoolConfig() {
    }

    public BottomAdPoolConfig(List<SuccessPositionConfigItem> poolConfigs, List<ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs;
        this.errorPoolConfigs = errorPoolConfigs;
    }

    /** One bottom pool: a position config; a pool the server failed to set up says why. */
    public static class BottomAdPoolConfigItem extends PositionConfigBean {
        public String errorMsg;

        /** The server set this pool up. */
        public boolean isSuccess() {
            return this instanceof SuccessPositionConfigItem;
        }
    }

    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {
        /** Fewest ads the pool keeps loaded. */
        public int minCacheAdCount;
    }

    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {
    }
}
