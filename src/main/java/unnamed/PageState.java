/*
 * Holds one report's values in plain mutable fields that callers fill through setters as work
 * proceeds and read back through getters. fromPositionConfig starts a record from a position's
 * ids, name and strategy. Every other field keeps its Java default (null, 0 or false) until set,
 * except ratio, which starts at -1.0. Some values cross names: setAdPositionTypeName fills
 * typeName, setEnabledFlag fills enabled, and getChannelTag reads channel. getVolumeValue is the
 * only derived value, parsing volume into a number.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * The report record of one ad request, loader or show (AdReporter sends its fields as JSON): the position,
 * the network and ad, the strategy, prices, times, counts and states the ad core fills in as it goes.
 */
public class PageState {

    private boolean active;
    private String adId;
    private String adPrice;
    private String adSlotId;
    private String adSource;
    private String adStyle;
    private String adType;
    private String adapterEnabled;
    private String album;
    private String appVersion;
    /**
     * Low end of the strategy's price band. Only setLayout writes it, together with bidPrice, and
     * it is 0 until then.
     */
    private int basePrice;
    private long baseTime;
    private String baseTimeValue;
    /**
     * High end of the same band, set in the same setLayout call as basePrice.
     */
    private int bidPrice;
    private String bizTag;
    private String cacheFlag;
    private boolean cached;
    private String cachedValue;
    private String captionText;
    private String captionTextValue;
    private String category;
    private String category2;
    private String categoryId;
    private String categoryName;
    private String categoryText;
    private List<String> categoryValue;
    /**
     * Written by setChannel and read back by getChannelTag; no getter bears the field's own name.
     */
    private String channel;
    private String channelId;
    private String checked;
    private String codeType;
    private String comment;
    private String cookie;
    private long costTime;
    /**
     * Plain int, 0 until setCount; the record never changes it by itself.
     */
    private int count;
    private String cover;
    private String coverPath;
    private String deadline;
    private String debugTag;
    private long density;
    private String description;
    private String deviceIdValue;
    private int duration;
    private double ecpm;
    private String ecpmLevel;
    private String effectiveVolume;
    /**
     * Its setter, setElapsed, sits in the later block of setters; the value is 0 until that runs.
     */
    private long elapsed;
    private String elapsedSinceStart;
    /**
     * Written through setEnabledFlag and read through isEnabled. It is a separate flag from
     * enabledFlag2.
     */
    private boolean enabled;
    private String endpoint;
    private String envValue;
    private String extraCode;
    private String extraKey;
    private String extraLabel;
    private String extraList;
    private String extraName;
    private org.json.JSONObject extraParams;
    private String extraTag;
    private String extraTag2;
    private String extraTag3;
    private String extraTag4;
    private String extraType;
    private String extraValue;
    private String fileName;
    private String finishTime;
    private boolean flagValue;
    private String flagValue2;
    private String footer;
    private boolean forced;
    private String format;
    private String groupId;
    private String groupName;
    private String headerText;
    private double heightValue;
    private String host2;
    private String hostName;
    private int index;
    private List<String> itemList;
    private List<String> items;
    private String keyword;
    private int kind;
    private String labelValue;
    private long lastCheck;
    private String legacy;
    private String legacyCode;
    private int level;
    private String limitCode;
    private String limitText;
    private String limitType;
    private long loadCost;
    private String loadMode;
    private int loadState;
    private long loadTime;
    private String loaderId;
    private String loaderTag;
    private String location;
    private String logName;
    /**
     * Boxed so it stays null until setMinValue, which keeps "not given" apart from 0.
     * setMinValue(null) returns it to that state.
     */
    private Double minValue;
    /**
     * Separate from the text field loadMode; setMode changes only this int.
     */
    private int mode;
    private String note;
    private int offset;
    private String owner;
    private int ownerHash;
    private String ownerText;
    private boolean paused;
    private String payload;
    private String payloadText;
    private String payloadText2;
    private String placementName;
    private String platform;
    private String platformName;
    private String platformType;
    private String playCount;
    /**
     * Separate from positionId: setPosId does not change what getPositionId returns.
     */
    private String posId;
    /**
     * Filled from getVAdPosId by fromPositionConfig, or overwritten later by setPositionId.
     */
    private String positionId;
    private String positionKey;
    private String positionName;
    private String priceTag;
    private int priority;
    /**
     * Independent of priority; setPriority2 leaves getPriority unchanged.
     */
    private int priority2;
    /**
     * Boxed like minValue, so it is null until setProgress2.
     */
    private Double progress2;
    private String query;
    private List<String> queue;
    /**
     * Starts at -1.0 rather than 0 until setRatio runs. Because it is boxed, setRatio(null) makes
     * getRatio return null, and a caller must check for that before unboxing.
     */
    private Double ratio = -1.0;
    private String remainingAfterUpdate;
    private long remainingTimeValue;
    private String reportTag;
    private String requestId;
    private String requestTag;
    private long retryCount;
    private int retryCount3;
    private String rewardInfo;
    private String route;
    /**
     * Separate from sceneCode: setSceneId and setSceneCode write different fields, and only
     * sceneId has a getter.
     */
    private String sceneId;
    private String secondaryInfo;
    private int selectedIndex;
    private String sessionId;
    private String sessionTag;
    private String signature;
    private int slot;
    private String slotKey;
    private long slotTime;
    private String sortOrder;
    private String sourceCode;
    private String sourceName;
    private String sourceName2;
    private String sourceType;
    private String sourceUrl;
    private String stateTypeText;
    private boolean status;
    private String statusCode;
    /**
     * Only fromPositionConfig writes it, from getStgId, so it stays null for a record made with
     * new or from a null config.
     */
    private String strategyId;
    private String subtitle;
    private String subtitleText;
    private String summary;
    private String tag2;
    private String tagValue;
    private String targetText;
    private String timeoutSeconds;
    private String title;
    private String titleText;
    private String token;
    private String typeCode;
    /**
     * Written by setAdPositionTypeName and read by getTypeName.
     */
    private String typeName;
    /**
     * Stored and returned unchanged by setUpdateTime and getUpdateTime; 0 until set.
     */
    private long updateTime;
    private String url;
    /**
     * Its setter, setValid, is in the later block of setters; false until called.
     */
    private boolean valid;
    private String volume;
    private String width;

    /** A record of the position {@code config}: its ids, name and strategy. */
    public static PageState fromPositionConfig(PositionConfigBean config) {
        // Example: a config whose getVAdPosId is "p1" gives a record with positionId "p1", plus
        // the config's name and strategy id; every other field keeps its default.
        PageState state = new PageState();
        // A null config skips the copy but still returns a record, so callers never receive null.
        if (config != null) {
            state.positionId = config.getVAdPosId();
            state.positionName = config.getAdPosName();
            state.strategyId = config.getStgId();
        }
        return state;
    }

    /** The bid price band of the strategy layout: its low and high price. */
    public void setLayout(int basePrice, int bidPrice) {
        // Both ends are set in one call so they come from the same layout. For example,
        // setLayout(100, 300) gives getBasePrice 100 and getBidPrice 300.
        this.basePrice = basePrice;
        this.bidPrice = bidPrice;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdPrice() {
        return adPrice;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdStyle() {
        return adStyle;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdapterEnabled() {
        return adapterEnabled;
    }

    public String getAlbum() {
        return album;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public String getBaseTimeValue() {
        return baseTimeValue;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public String getBizTag() {
        return bizTag;
    }

    public String getCacheFlag() {
        return cacheFlag;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getCachedValue() {
        return cachedValue;
    }

    public String getCaptionText() {
        return captionText;
    }

    public String getCaptionTextValue() {
        return captionTextValue;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory2() {
        return category2;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryText() {
        return categoryText;
    }

    public List<String> getCategoryValue() {
        return categoryValue;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChecked() {
        return checked;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getComment() {
        return comment;
    }

    public String getCookie() {
        return cookie;
    }

    public long getCostTime() {
        return costTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDebugTag(String debugTag) {
        this.debugTag = debugTag;
    }

    public long getDensity() {
        return density;
    }

    public String getDescription() {
        return description;
    }

    public String getDeviceIdValue() {
        return deviceIdValue;
    }

    public int getDuration() {
        return duration;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getEcpmLevel() {
        return ecpmLevel;
    }

    public String getEffectiveVolume() {
        return effectiveVolume;
    }

    public long getElapsed() {
        return elapsed;
    }

    public String getElapsedSinceStart() {
        return elapsedSinceStart;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEnvValue() {
        return envValue;
    }

    public String getExtraCode() {
        return extraCode;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public String getExtraLabel() {
        return extraLabel;
    }

    public String getExtraList() {
        return extraList;
    }

    public String getExtraName() {
        return extraName;
    }

    public org.json.JSONObject getExtraParams() {
        return extraParams;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public String getExtraTag2() {
        return extraTag2;
    }

    public String getExtraTag3() {
        return extraTag3;
    }

    public String getExtraTag4() {
        return extraTag4;
    }

    public String getExtraType() {
        return extraType;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public boolean getFlagValue() {
        return flagValue;
    }

    public void setFlagValue(boolean flagValue) {
        this.flagValue = flagValue;
    }

    public String getFlagValue2() {
        return flagValue2;
    }

    public String getFooter() {
        return footer;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getHeaderText() {
        return headerText;
    }

    public double getHeightValue() {
        return heightValue;
    }

    public String getHost2() {
        return host2;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getIndex() {
        return index;
    }

    public List<String> getItemList() {
        return itemList;
    }

    /**
     * Keeps the caller's list instance, not a copy, so later edits to that list show in the
     * record.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setLastCheck(long lastCheck) {
        this.lastCheck = lastCheck;
    }

    public String getLegacy() {
        return legacy;
    }

    public String getLegacyCode() {
        return legacyCode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLimitCode() {
        return limitCode;
    }

    public String getLimitText() {
        return limitText;
    }

    public String getLimitType() {
        return limitType;
    }

    public long getLoadCost() {
        return loadCost;
    }

    public String getLoadMode() {
        return loadMode;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setLoaderId(String loaderId) {
        this.loaderId = loaderId;
    }

    public String getLoaderTag() {
        return loaderTag;
    }

    public String getLocation() {
        return location;
    }

    public String getLogName() {
        return logName;
    }

    /**
     * Accepts null, which marks the minimum as not given.
     */
    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwnerHash(int ownerHash) {
        this.ownerHash = ownerHash;
    }

    public String getOwnerText() {
        return ownerText;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public String getPayload() {
        return payload;
    }

    public String getPayloadText() {
        return payloadText;
    }

    public String getPayloadText2() {
        return payloadText2;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * Overwrites the id that fromPositionConfig took from the config.
     */
    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    /**
     * Overwrites the name that fromPositionConfig took from getAdPosName.
     */
    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPriority2(int priority2) {
        this.priority2 = priority2;
    }

    public void setProgress2(Double progress2) {
        this.progress2 = progress2;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Shares the caller's list the same way setItems does.
     */
    public void setQueue(List<String> queue) {
        this.queue = queue;
    }

    public Double getRatio() {
        return ratio;
    }

    /**
     * Replaces the -1.0 start value; passing null leaves getRatio returning null.
     */
    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public String getRemainingAfterUpdate() {
        return remainingAfterUpdate;
    }

    public long getRemainingTimeValue() {
        return remainingTimeValue;
    }

    public String getReportTag() {
        return reportTag;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public long getRetryCount() {
        return retryCount;
    }

    public void setRetryCount3(int retryCount3) {
        this.retryCount3 = retryCount3;
    }

    public String getRewardInfo() {
        return rewardInfo;
    }

    public String getRoute() {
        return route;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSecondaryInfo() {
        return secondaryInfo;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionTag() {
        return sessionTag;
    }

    public String getSignature() {
        return signature;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public long getSlotTime() {
        return slotTime;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName2() {
        return sourceName2;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getStateTypeText() {
        return stateTypeText;
    }

    public boolean getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getSummary() {
        return summary;
    }

    public String getTag2() {
        return tag2;
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getTargetText() {
        return targetText;
    }

    public String getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUrl() {
        return url;
    }

    public boolean isValid() {
        return valid;
    }

    public String getVolume() {
        return volume;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Filled through the setters that follow. weight2 is a number and weight is text, and the two
     * are set separately.
     */
    private String alias2;
    private double weight2;
    private String adSourceName;
    private String nickname;
    private String sceneCode;
    private long timeout;
    private String legacyKey;
    private String reference;
    private String weight;
    private String speed;
    private String flagsBinary;
    private String retained;
    private String adKey;

    public void setAlias2(String alias2) {
        this.alias2 = alias2;
    }

    public void setWeight2(double weight2) {
        this.weight2 = weight2;
    }

    /**
     * Fills elapsed, which is declared in the first field block and read by getElapsed.
     */
    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    /**
     * A long, kept apart from the text field timeoutSeconds.
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setLegacyKey(String legacyKey) {
        this.legacyKey = legacyKey;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Pairs with getKeyword in the first block.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    /**
     * Text form, independent of the numeric weight2.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * Pairs with isValid; false until called.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setFlagsBinary(String flagsBinary) {
        this.flagsBinary = flagsBinary;
    }

    public void setRetained(String retained) {
        this.retained = retained;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    /** When the load from the ad server's response began, and the server's answer code (AdLoadHelper). */
    private long startTime;
    /**
     * 0 until setResponseCode runs, so a record reported earlier carries 0.
     */
    private int responseCode;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Pairs with getAdSlotId, declared earlier.
     */
    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    /** The volume as a number (the position's price); 0 when none was given. */
    public double getVolumeValue() {
        // Examples: "12.5" gives 12.5 and null gives 0. Text that is not a number raises
        // NumberFormatException, which is caught and also gives 0, so a zero price cannot be told
        // apart from a missing or unreadable one.
        try {
            // Null is checked first because Double.parseDouble(null) throws NullPointerException,
            // which the catch below would not handle.
            return volume == null ? 0d : Double.parseDouble(volume);
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    // what AdLoadManager3's reports fill in (the module, the position's kind and the container's request info)
    private String hint;
    /**
     * Text values that the reports fill in; each is null until its setter runs.
     */
    private String currentName;
    private String callbackTag;
    private String extra;

    /**
     * Pairs with getDescription in the first block.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Stored in typeName, so getTypeName returns what this set; there is no setTypeName.
     */
    public void setAdPositionTypeName(String adPositionTypeName) {
        this.typeName = adPositionTypeName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public void setCallbackTag(String callbackTag) {
        this.callbackTag = callbackTag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The channel the load was made for (setChannel). */
    public String getChannelTag() {
        // Returns the value setChannel stored, or null before that.
        return channel;
    }

    /** The show the network reported was one the adapter asked for (AdManager2.isPositionEnabled). */
    private boolean selected;
    /** Whether a show was still waiting for its network's event when this one was reported (AdManager2.getReportFlag). */
    private boolean enabledFlag2;

    /**
     * False until setSelected(true).
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Whether the shown ad's address is of the checked kind (AdManager2.isUrlValid). */
    public void setEnabledFlag(boolean enabled) {
        // Writes enabled, the field isEnabled reads, not enabledFlag2. After setEnabledFlag(true),
        // isEnabled() returns true while isEnabledFlag2() stays false.
        this.enabled = enabled;
    }

    public boolean isEnabledFlag2() {
        return enabledFlag2;
    }

    /**
     * Independent of setEnabledFlag; each of the two flags has its own field.
     */
    public void setEnabledFlag2(boolean enabledFlag2) {
        this.enabledFlag2 = enabledFlag2;
    }
}
