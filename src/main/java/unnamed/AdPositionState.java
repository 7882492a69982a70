/*
 * Holds one ad position's state as plain fields, each with a getter and a setter that only store
 * what they are given: no setter checks or derives anything, and a field not yet set reads as its
 * default (0, false or null). On top of these sit a few read-only views: aliases that return the
 * price, position id, state code and ad id under other names, the wall clock, a bounds-checked
 * name lookup for an ad source kind, and a comma-joined chain of ad keys that appendTag grows and
 * describe prints.
 */
package unnamed;

import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/** The running state of one ad position (its current ad, price, load times, result), kept by AdPositionManager and read by AdReporter's position reports. */
public class AdPositionState {

    /**
     * Also returned by getPlacementId, so both getters always give the same value.
     */
    private String positionId;
    /**
     * Also returned by getCurrentAdId.
     */
    private String adId;
    private String adName;
    private int adType;
    /**
     * Also returned by getAdPrice; ecpm and ratio are stored apart from it, and nothing here
     * derives one of the three from another.
     */
    private double price;
    private double ratio;
    private double ecpm;
    private boolean checked;
    private int envValue;
    private String summary;
    private String signature;
    private String styleId;
    private int platformType;
    private int positionType;
    /**
     * Returned by both getStateCode and getStateType.
     */
    private int stateCode;
    private String ownerText;
    private String targetText;
    /**
     * The setter keeps the caller's JSONObject itself, not a copy, so later changes to that object
     * show through getAdExtra, and changes made to the getter's result change this state.
     */
    private JSONObject adExtra;
    /**
     * Stored as given: loadCost is not computed from loadTime or from the request and response
     * times.
     */
    private long loadTime;
    private long loadCost;
    private int loadStatus;
    private String loadMessage;
    /**
     * requestTime and responseTime are separate fields; duration below is set on its own, not
     * taken from their difference.
     */
    private long requestTime;
    private long responseTime;
    private int retryTimes;
    private int showSerial;
    private int fillCount;
    private int sourceCode;
    private String platformName;
    private int sourceSerial;
    private String requestIdValue;
    private String retryInfo;
    private String retryKey;
    private int retryValue;
    private String sourceText;
    private String currentName;
    private String adKey;
    private String bidKey;
    private int lastResult;
    private String caption;
    private String label;
    private int autoStrategyFlag;
    private int index;
    /**
     * priority and resolvedPriority are separate: setting priority leaves resolvedPriority as it
     * was, so each reads only what was last set to it.
     */
    private int priority;
    private int resolvedPriority;
    private int loadIndex;
    private int timeoutMs;
    private String errorMessage;
    private boolean loadingFlag;
    private boolean requesting;
    private long loadStartTime;
    /**
     * Boxed, so null means no first load time has been stored, which differs from 0; a caller that
     * unboxes it before it is set gets a NullPointerException.
     */
    private Long firstLoadTime;
    private long baseTime;
    private long duration;
    private int chainResult;
    /**
     * Comma-joined ad keys that appendTag builds; null until the first tag or a setChain.
     */
    private String chain;
    private String rootChain;
    private String userId;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getEnvValue() {
        return envValue;
    }

    public void setEnvValue(int envValue) {
        this.envValue = envValue;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getOwnerText() {
        return ownerText;
    }

    public void setOwnerText(String ownerText) {
        this.ownerText = ownerText;
    }

    public String getTargetText() {
        return targetText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public JSONObject getAdExtra() {
        return adExtra;
    }

    public void setAdExtra(JSONObject adExtra) {
        this.adExtra = adExtra;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getLoadCost() {
        return loadCost;
    }

    public void setLoadCost(long loadCost) {
        this.loadCost = loadCost;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public String getLoadMessage() {
        return loadMessage;
    }

    public void setLoadMessage(String loadMessage) {
        this.loadMessage = loadMessage;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getShowSerial() {
        return showSerial;
    }

    public void setShowSerial(int showSerial) {
        this.showSerial = showSerial;
    }

    public int getFillCount() {
        return fillCount;
    }

    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    public int getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(int sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public int getSourceSerial() {
        return sourceSerial;
    }

    public void setSourceSerial(int sourceSerial) {
        this.sourceSerial = sourceSerial;
    }

    public String getRequestIdValue() {
        return requestIdValue;
    }

    public void setRequestIdValue(String requestIdValue) {
        this.requestIdValue = requestIdValue;
    }

    public String getRetryInfo() {
        return retryInfo;
    }

    public void setRetryInfo(String retryInfo) {
        this.retryInfo = retryInfo;
    }

    public String getRetryKey() {
        return retryKey;
    }

    public void setRetryKey(String retryKey) {
        this.retryKey = retryKey;
    }

    public int getRetryValue() {
        return retryValue;
    }

    public void setRetryValue(int retryValue) {
        this.retryValue = retryValue;
    }

    public String getSourceText() {
        return sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public String getCurrentName() {
        return currentName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getBidKey() {
        return bidKey;
    }

    public void setBidKey(String bidKey) {
        this.bidKey = bidKey;
    }

    public int getLastResult() {
        return lastResult;
    }

    public void setLastResult(int lastResult) {
        this.lastResult = lastResult;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getAutoStrategyFlag() {
        return autoStrategyFlag;
    }

    public void setAutoStrategyFlag(int autoStrategyFlag) {
        this.autoStrategyFlag = autoStrategyFlag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getResolvedPriority() {
        return resolvedPriority;
    }

    public void setResolvedPriority(int resolvedPriority) {
        this.resolvedPriority = resolvedPriority;
    }

    public int getLoadIndex() {
        return loadIndex;
    }

    public void setLoadIndex(int loadIndex) {
        this.loadIndex = loadIndex;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean getLoadingFlag() {
        return loadingFlag;
    }

    public void setLoadingFlag(boolean loadingFlag) {
        this.loadingFlag = loadingFlag;
    }

    public boolean getRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public void setLoadStartTime(long loadStartTime) {
        this.loadStartTime = loadStartTime;
    }

    public Long getFirstLoadTime() {
        return firstLoadTime;
    }

    /**
     * Accepts null, which puts the first load time back to unset.
     */
    public void setFirstLoadTime(Long firstLoadTime) {
        this.firstLoadTime = firstLoadTime;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getChainResult() {
        return chainResult;
    }

    public void setChainResult(int chainResult) {
        this.chainResult = chainResult;
    }

    public String getChain() {
        return chain;
    }

    /**
     * Replaces the whole chain, including what appendTag built; null or an empty string makes the
     * next appendTag start a new chain.
     */
    public void setChain(String chain) {
        this.chain = chain;
    }

    public String getRootChain() {
        return rootChain;
    }

    public void setRootChain(String rootChain) {
        this.rootChain = rootChain;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The price the position's current ad bid. */
    public double getAdPrice() {
        // Alias of getPrice: the same field, so setPrice changes what both return.
        return price;
    }

    /**
     * Alias of getPositionId.
     */
    public String getPlacementId() {
        return positionId;
    }

    /**
     * Alias of getStateCode.
     */
    public int getStateType() {
        return stateCode;
    }

    /**
     * Alias of getAdId.
     */
    public String getCurrentAdId() {
        return adId;
    }

    /**
     * Not stored state: each call reads System.currentTimeMillis afresh, so two calls can differ,
     * and the wall clock can jump when the device time is changed.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** The kind of ad source at {@code code} (AdSourceType's order), "" when there is none. */
    public String getSourceNameByCode(int code) {
        // values() builds a new array on each call. The bounds check keeps a bad code from
        // throwing: if AdSourceType had five constants, code 4 gives the last one's name, while -1
        // or 5 give an empty string.
        AdSourceType[] types = AdSourceType.values();
        return code >= 0 && code < types.length ? types[code].name() : "";
    }

    /** Adds one more ad key to the chain of keys the position went through. */
    public void appendTag(String tag) {
        // A null or empty chain starts over with the tag alone; otherwise a comma and the tag go
        // on the end, so null, then "a", then "b" gives "a" and then "a,b". Tags are not escaped,
        // so a tag holding a comma reads as two entries when the chain is split.
        chain = chain == null || chain.isEmpty() ? tag : chain + "," + tag;
    }

    public String describe() {
        // String concatenation prints unset fields as "null"; position "p1", key "k", state 2,
        // price 1.5 and chain "a,b" give "p1 k state=2 price=1.5 chain=a,b".
        return positionId + " " + adKey + " state=" + stateCode + " price=" + price + " chain=" + chain;
    }

    // ---- The position config and the failure the position reports (AdPositionManager). ----
    private String posName;
    private String positionTypeName;
    private String vAdPosId;
    private String vadPosName;
    private String stgId;
    private String stgName;
    private String crowdId;
    /**
     * errorCode is its own field, apart from stateCode, lastResult and errorMessage; setting one
     * leaves the others unchanged.
     */
    private int errorCode;
    /**
     * Stored apart from autoStrategyFlag above; the two are not linked in this class.
     */
    private int autoStrategyType;

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public void setPositionTypeName(String positionTypeName) {
        this.positionTypeName = positionTypeName;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setAutoStrategyType(int autoStrategyType) {
        this.autoStrategyType = autoStrategyType;
    }
}
