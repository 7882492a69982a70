package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad request of a position's slot (AdLoadManager3.getBidResult): its key and order, when it started and
 * was last asked, its load status, the report records made along the way, and whether it is done.
 */
public class AdLoaderWrapper {

    /** Load status: not started, loading, loaded, failed (AdLoadManager3.updateLoadStatus). */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_FAILED = 3;

    private String key;
    private int code;
    private int order;
    private int level;
    private int priority;
    private String fileName;
    private String strategyDesc;
    private int loadStatus = STATUS_IDLE;
    private long startTime;
    private long requestTime;
    private int loadCount;
    private int retryCount;
    private boolean done;
    private boolean released = true;
    private final PageState pageState = new PageState();
    private final List<PageState> records = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public int getCode() {
        return code;
    }

    public int getOrder() {
        return order;
    }

    public int getLevel() {
        return level;
    }

    public int getPriority() {
        return priority;
    }

    public String getFileName() {
        return fileName;
    }

    public void setStrategyDesc(String strategyDesc) {
        this.strategyDesc = strategyDesc;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public boolean isLoaded() {
        return loadStatus == STATUS_LOADED;
    }

    public boolean isReady() {
        return loadStatus == STATUS_LOADED && !done;
    }

    public boolean isFailed() {
        return loadStatus == STATUS_FAILED;
    }

    /** Start of the request (uptimeMillis). */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** When the position last asked for this slot's config. */
    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void markDone(boolean done) {
        this.done = done;
    }

    /** The request's result is still to be handed to the dispatcher (once). */
    public boolean needsRelease() {
        return released;
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    /** The position may take this slot's ads from the high-eCPM pool (AdLoadManager3.setCacheEnabled). */
    public boolean isHighEcpmEnabled() {
        return pageState.isForced();
    }

    /** The request's own report record. */
    public PageState getPageState() {
        return pageState;
    }

    public void addRecord(PageState record) {
        records.add(record);
    }

    /** The last report record added (null when none). */
    public PageState findRecord() {
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    /** A bid result of code 500 was met once: marked only, not reported (AdPositionManager.refreshCache). */
    private boolean disabled;

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** Takes the request's priority and slot order from its position type's config. */
    public void setBuilder(AdConfig2.AdConfigItem item) {
        if (item != null) {
            this.priority = item.priority;
            this.order = item.slotIndex;
        }
    }
}
