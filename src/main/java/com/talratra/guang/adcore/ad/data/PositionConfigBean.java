/*
 * Holds one ad position as the server describes it: ids, names, strategy switches, limits and
 * cache flags, plus two lists of ad units, adConfig and bidConfigs. Each unit is a
 * PositionConfigItem that carries its own network identity and price next to duplicates of many
 * position fields, so code holding only a unit can still read the strategy, module and limits it
 * belongs to. The accessors only read or write their field, with no checks, conversion or copying.
 * Boxed fields (Double, Boolean) stay null when unset, and int and boolean fields read 0 and
 * false.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

/** The server's configuration of one ad position: its id and the network ad units that may fill it. */
public class PositionConfigBean {

    /**
     * The position's own virtual id. PositionConfigItem has a field of the same name with separate
     * accessors, so setting one leaves the other unchanged.
     */
    private String vAdPosId;
    private String adPosName;
    private int adPositionType;
    /**
     * Starts as an empty list, so a bean built in code reports isEmpty true rather than holding
     * null; isEmpty also treats a null list as empty.
     */
    private ArrayList<PositionConfigItem> adConfig = new ArrayList<>();

    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    /**
     * Returns the bean's own list, not a copy, so units a caller adds or removes change this
     * position.
     */
    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    /**
     * Looks only at adConfig. A position with units in bidConfigs but a null or empty adConfig
     * still counts as empty.
     */
    public boolean isEmpty() {
        return adConfig == null || adConfig.isEmpty();
    }

    /** One network ad unit of the position: the network, the unit's id, its kind and its price. */
    public static class PositionConfigItem {

        /**
         * positionId has no setter, so only the four-argument constructor fills it. adId,
         * adPlatform and adType also have setters further down.
         */
        private String positionId;
        private String adId;
        private String adPlatform;
        private int adType;
        /**
         * A primitive double, so a unit without a price reads 0.0; the four-argument constructor
         * leaves it there until setEcpm runs.
         */
        private double ecpm;

        /**
         * Leaves every field at its default: null for references, 0 or false for primitives.
         */
        public PositionConfigItem() {
        }

        public PositionConfigItem(String positionId, String adId, String adPlatform, int adType) {
            this.positionId = positionId;
            this.adId = adId;
            this.adPlatform = adPlatform;
            this.adType = adType;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getAdId() {
            return adId;
        }

        public String getAdPlatform() {
            return adPlatform;
        }

        public int getAdType() {
            return adType;
        }

        public double getEcpm() {
            return ecpm;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }
    
        // ---- The position's fields, copied to each of its ad units (PositionLoader.applyAdProductID). ----

        private String vAdPosId;
        /**
         * vadPosName is a different field from vAdPosId above, despite the close spelling; each
         * has its own getter and setter.
         */
        private String vadPosName;
        private String adProductID;
        private String adPositionID;
        private String stgId;
        private String stgName;
        private String crowdId;
        private String moduleId;
        private String moduleName;
        private String cpAdPosId;
        private String adPosName;
        private int adPositionType;
        private String adPositionTypeName;
        /**
         * An int that reads 0 when unset. The position keeps a separate showLimit, and nothing in
         * this class links the two.
         */
        private int maxShowCount;
        /**
         * Boxed, so null means no limit was given, which callers can tell apart from an explicit
         * 0.0.
         */
        private Double ecpmLimit;
        /**
         * Three states: null when unset, or true or false. Unboxing a null value into a primitive
         * boolean throws NullPointerException.
         */
        private Boolean muted;
        private String ip;
        private String autoStrategyId;
        /**
         * autoStrategyType and bidStrategyType are plain ints, so an unset value reads 0, the same
         * as an explicit 0.
         */
        private int autoStrategyType;
        private int bidStrategyType;
        private boolean usePresetCache;
        private String useLocalStgReason;

        public String getVAdPosId() {
            return vAdPosId;
        }

        public void setVAdPosId(String vAdPosId) {
            this.vAdPosId = vAdPosId;
        }

        public String getVadPosName() {
            return vadPosName;
        }

        public void setVadPosName(String vadPosName) {
            this.vadPosName = vadPosName;
        }

        public String getAdProductID() {
            return adProductID;
        }

        public void setAdProductID(String adProductID) {
            this.adProductID = adProductID;
        }

        public String getAdPositionID() {
            return adPositionID;
        }

        public void setAdPositionID(String adPositionID) {
            this.adPositionID = adPositionID;
        }

        public String getStgId() {
            return stgId;
        }

        public void setStgId(String stgId) {
            this.stgId = stgId;
        }

        public String getStgName() {
            return stgName;
        }

        public void setStgName(String stgName) {
            this.stgName = stgName;
        }

        public String getCrowdId() {
            return crowdId;
        }

        public void setCrowdId(String crowdId) {
            this.crowdId = crowdId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getCpAdPosId() {
            return cpAdPosId;
        }

        public void setCpAdPosId(String cpAdPosId) {
            this.cpAdPosId = cpAdPosId;
        }

        public String getAdPosName() {
            return adPosName;
        }

        public void setAdPosName(String adPosName) {
            this.adPosName = adPosName;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }

        public String getAdPositionTypeName() {
            return adPositionTypeName;
        }

        public void setAdPositionTypeName(String adPositionTypeName) {
            this.adPositionTypeName = adPositionTypeName;
        }

        public int getMaxShowCount() {
            return maxShowCount;
        }

        public void setMaxShowCount(int maxShowCount) {
            this.maxShowCount = maxShowCount;
        }

        public Double getEcpmLimit() {
            return ecpmLimit;
        }

        public void setEcpmLimit(Double ecpmLimit) {
            this.ecpmLimit = ecpmLimit;
        }

        public Boolean getMuted() {
            return muted;
        }

        public void setMuted(Boolean muted) {
            this.muted = muted;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getAutoStrategyId() {
            return autoStrategyId;
        }

        public void setAutoStrategyId(String autoStrategyId) {
            this.autoStrategyId = autoStrategyId;
        }

        public int getAutoStrategyType() {
            return autoStrategyType;
        }

        public void setAutoStrategyType(int autoStrategyType) {
            this.autoStrategyType = autoStrategyType;
        }

        public int getBidStrategyType() {
            return bidStrategyType;
        }

        public void setBidStrategyType(int bidStrategyType) {
            this.bidStrategyType = bidStrategyType;
        }

        public boolean isUsePresetCache() {
            return usePresetCache;
        }

        public void setUsePresetCache(boolean usePresetCache) {
            this.usePresetCache = usePresetCache;
        }

        public String getUseLocalStgReason() {
            return useLocalStgReason;
        }

        public void setUseLocalStgReason(String useLocalStgReason) {
            this.useLocalStgReason = useLocalStgReason;
        }

        // ---- The unit as the ad layer rebuilds it for a server-chosen ad (AdLoadHelper) and orders it (AdLoaderHub). ----

        private String adName;
        private String adTypeName;
        /**
         * Kept apart from ecpm: ecpm is a primitive that reads 0.0 when unset, while this stays
         * null.
         */
        private Double thirdEcpm;
        /**
         * This class has no setter for priorityS, so a unit built with either constructor reads 0.
         */
        private int priorityS;

        /**
         * Together with the four-argument constructor, these three setters are the only ways this
         * class changes adPlatform, adId and adType.
         */
        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public String getAdName() {
            return adName;
        }

        public void setAdName(String adName) {
            this.adName = adName;
        }

        public String getAdTypeName() {
            return adTypeName;
        }

        public void setAdTypeName(String adTypeName) {
            this.adTypeName = adTypeName;
        }

        private String recordShowCountKey;

        /** The price the network's bid gave this unit (null: no bid). */
        public Double getThirdEcpm() {
            return thirdEcpm;
        }

        public void setThirdEcpm(Double thirdEcpm) {
            this.thirdEcpm = thirdEcpm;
        }

        /** The key its shows are counted under (ShowCountManager); null when they are not counted. */
        public String getRecordShowCountKey() {
            return recordShowCountKey;
        }

        public void setRecordShowCountKey(String recordShowCountKey) {
            this.recordShowCountKey = recordShowCountKey;
        }

        /** The unit's priority in the strategy. */
        public int getPriorityS() {
            return priorityS;
        }

        /** The splash of this unit turns into the SDK's small click-eye window when it closes. */
        private boolean useIcon;

        /**
         * This class has no setter for useIcon, so a unit built with either constructor reads
         * false.
         */
        public boolean isUseIcon() {
            return useIcon;
        }
    }

    // ---- The server's fields of the position (parsed from JSON); PositionLoader copies them to each item. ----

    private ArrayList<PositionConfigItem> bidConfigs;
    /**
     * These position fields have no twin on PositionConfigItem: adPoolId, adPoolName,
     * bidEcpmLimit, showLimit, fillAdTargetNum, the three limit fields, algStrategy, autoStrategy,
     * bidStrategy, enableCache, usePreStg, localCacheConfig, configFromCache and the two cache
     * refill flags.
     */
    private String adPoolId;
    private String adPoolName;
    private String cpAdPosId;
    private String vadPosName;
    private String adPositionTypeName;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    private String autoStrategyId;
    private int autoStrategyType;
    private int bidStrategyType;
    private Double ecpmLimit;
    /**
     * Two separate boxed caps, both null until set. ecpmLimit has a twin on each unit;
     * bidEcpmLimit does not.
     */
    private Double bidEcpmLimit;
    /**
     * An int, so an unset limit reads 0; the unit's own cap is the separate maxShowCount.
     */
    private int showLimit;
    private Boolean muted;
    private String ip;
    private int fillAdTargetNum;
    /**
     * The limit lists are null, not empty, until set, so callers need a null check before
     * iterating them.
     */
    private List<String> limitAdId;
    private List<String> limitPlatform;
    private String limitStg;
    /**
     * Primitive flags, so false means either set to false or never set.
     */
    private boolean algStrategy;
    private boolean autoStrategy;
    private boolean bidStrategy;
    private boolean enableCache;
    private boolean usePreStg;
    private boolean usePresetCache;
    private String useLocalStgReason;
    private boolean localCacheConfig;
    private boolean configFromCache;

    /**
     * Unlike adConfig, bidConfigs starts as null with no default list, and isEmpty never looks at
     * it.
     */
    public ArrayList<PositionConfigItem> getBidConfigs() {
        return bidConfigs;
    }

    public void setBidConfigs(ArrayList<PositionConfigItem> bidConfigs) {
        this.bidConfigs = bidConfigs;
    }

    public String getAdPoolId() {
        return adPoolId;
    }

    public void setAdPoolId(String adPoolId) {
        this.adPoolId = adPoolId;
    }

    public String getAdPoolName() {
        return adPoolName;
    }

    public void setAdPoolName(String adPoolName) {
        this.adPoolName = adPoolName;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getAutoStrategyId() {
        return autoStrategyId;
    }

    public void setAutoStrategyId(String autoStrategyId) {
        this.autoStrategyId = autoStrategyId;
    }

    public int getAutoStrategyType() {
        return autoStrategyType;
    }

    public void setAutoStrategyType(int autoStrategyType) {
        this.autoStrategyType = autoStrategyType;
    }

    public int getBidStrategyType() {
        return bidStrategyType;
    }

    public void setBidStrategyType(int bidStrategyType) {
        this.bidStrategyType = bidStrategyType;
    }

    public Double getEcpmLimit() {
        return ecpmLimit;
    }

    public void setEcpmLimit(Double ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    public Double getBidEcpmLimit() {
        return bidEcpmLimit;
    }

    public void setBidEcpmLimit(Double bidEcpmLimit) {
        this.bidEcpmLimit = bidEcpmLimit;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public Boolean getMuted() {
        return muted;
    }

    public void setMuted(Boolean muted) {
        this.muted = muted;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getFillAdTargetNum() {
        return fillAdTargetNum;
    }

    public void setFillAdTargetNum(int fillAdTargetNum) {
        this.fillAdTargetNum = fillAdTargetNum;
    }

    public List<String> getLimitAdId() {
        return limitAdId;
    }

    public void setLimitAdId(List<String> limitAdId) {
        this.limitAdId = limitAdId;
    }

    public List<String> getLimitPlatform() {
        return limitPlatform;
    }

    public void setLimitPlatform(List<String> limitPlatform) {
        this.limitPlatform = limitPlatform;
    }

    public String getLimitStg() {
        return limitStg;
    }

    public void setLimitStg(String limitStg) {
        this.limitStg = limitStg;
    }

    public boolean isAlgStrategy() {
        return algStrategy;
    }

    public void setAlgStrategy(boolean algStrategy) {
        this.algStrategy = algStrategy;
    }

    public boolean isAutoStrategy() {
        return autoStrategy;
    }

    public void setAutoStrategy(boolean autoStrategy) {
        this.autoStrategy = autoStrategy;
    }

    public boolean isBidStrategy() {
        return bidStrategy;
    }

    public void setBidStrategy(boolean bidStrategy) {
        this.bidStrategy = bidStrategy;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public boolean isUsePreStg() {
        return usePreStg;
    }

    public void setUsePreStg(boolean usePreStg) {
        this.usePreStg = usePreStg;
    }

    public boolean isUsePresetCache() {
        return usePresetCache;
    }

    public void setUsePresetCache(boolean usePresetCache) {
        this.usePresetCache = usePresetCache;
    }

    public String getUseLocalStgReason() {
        return useLocalStgReason;
    }

    public void setUseLocalStgReason(String useLocalStgReason) {
        this.useLocalStgReason = useLocalStgReason;
    }

    public boolean isLocalCacheConfig() {
        return localCacheConfig;
    }

    public void setLocalCacheConfig(boolean localCacheConfig) {
        this.localCacheConfig = localCacheConfig;
    }

    public boolean isConfigFromCache() {
        return configFromCache;
    }

    public void setConfigFromCache(boolean configFromCache) {
        this.configFromCache = configFromCache;
    }

    /**
     * The only setter for the adPosName field declared at the top of the class; it sits here,
     * apart from its getter.
     */
    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    /** The cache is filled again by bidding while it still holds ads. */
    private boolean cacheNotEmptyAutoBidding;
    /** An emptied cache is filled again on its own. */
    private boolean cacheEmptyAutoPush;

    public boolean isCacheNotEmptyAutoBidding() {
        return cacheNotEmptyAutoBidding;
    }

    public void setCacheNotEmptyAutoBidding(boolean cacheNotEmptyAutoBidding) {
        this.cacheNotEmptyAutoBidding = cacheNotEmptyAutoBidding;
    }

    /**
     * cacheEmptyAutoPush and cacheNotEmptyAutoBidding are set independently, so both may be true
     * at once.
     */
    public boolean isCacheEmptyAutoPush() {
        return cacheEmptyAutoPush;
    }

    public void setCacheEmptyAutoPush(boolean cacheEmptyAutoPush) {
        this.cacheEmptyAutoPush = cacheEmptyAutoPush;
    }
}
