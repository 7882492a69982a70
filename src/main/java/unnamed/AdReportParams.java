/*
 * Carries the fields of one ad request report: the code that reports fills it through the setters,
 * and toJson turns it into the JSON the report sends. A second group of fields (slot, price,
 * scene, source, start time and timeout) has only getters in this class, so it is read but never
 * assigned here. Reference fields left unset stay null, and primitive fields stay 0.
 */
package unnamed;

/**
 * The parameters of an ad request report (AdLoadManager3.reportAdRequest, AdReporter.report): the position and
 * its strategy; and, as a position's loader strategy (AdLoadManager3.setLoaderStrategy), the slot, scene,
 * source, price, start time and timeout of the load.
 */
public class AdReportParams {

    private String positionId;
    private String cpAdPosId;
    private String vAdPosId;
    private String vadPosName;
    private String adPosName;
    /**
     * Left unset, this stays 0, and toJson still writes that 0 because an int is never null.
     */
    private int adPositionType;
    private String adPositionTypeName;
    private String eventCode;
    private String stage;
    private String action;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    /**
     * Boxed so an unset limit stays null; toJson then adds no key for it, because putting a null
     * value into an org.json JSONObject leaves that key out.
     */
    private Double ecpmLimit;
    private String reportTag;
    private String adSlot;
    /**
     * Boxed like ecpmLimit, so callers of getPrice must handle null when no price was assigned.
     */
    private Double price;
    private String sceneCode;
    private String sourceKey;
    /**
     * The start time and timeout read 0 unless assigned, since no setter for them exists in this
     * class.
     */
    private long startTime;
    private long timeout;

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setAction(String action) {
        this.action = action;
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

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setEcpmLimit(Double ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    public String getAdSlot() {
        return adSlot;
    }

    public Double getPrice() {
        return price;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeout() {
        return timeout;
    }

    // the request info of the position's container
    private String containerId;
    /**
     * Like containerId, trackId and extra are written at the end of toJson's output and left out
     * of it while null.
     */
    private String trackId;
    private String extra;

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The request report's fields as JSON (AdReporter.report). */
    public org.json.JSONObject toJson() throws org.json.JSONException {
        // Puts the twenty report fields in declaration order and leaves out the slot, price,
        // scene, source, start time and timeout. If ecpmLimit is NaN or infinite, put throws
        // JSONException, so the caller gets no JSON at all.
        org.json.JSONObject json = new org.json.JSONObject();
        json.put(StringDecoder.decode(""), positionId);
        json.put(StringDecoder.decode(""), cpAdPosId);
        json.put(StringDecoder.decode(""), vAdPosId);
        json.put(StringDecoder.decode(""), vadPosName);
        json.put(StringDecoder.decode(""), adPosName);
        json.put(StringDecoder.decode(""), adPositionType);
        json.put(StringDecoder.decode(""), adPositionTypeName);
        json.put(StringDecoder.decode(""), eventCode);
        json.put(StringDecoder.decode(""), stage);
        json.put(StringDecoder.decode(""), action);
        json.put(StringDecoder.decode(""), stgId);
        json.put(StringDecoder.decode(""), stgName);
        json.put(StringDecoder.decode(""), crowdId);
        json.put(StringDecoder.decode(""), moduleId);
        json.put(StringDecoder.decode(""), moduleName);
        json.put(StringDecoder.decode(""), ecpmLimit);
        json.put(StringDecoder.decode(""), reportTag);
        json.put(StringDecoder.decode(""), containerId);
        json.put(StringDecoder.decode(""), trackId);
        json.put(StringDecoder.decode(""), extra);
        return json;
    }
}
