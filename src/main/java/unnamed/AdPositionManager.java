/*
 * Keeps the request and result state of one ad position in a single AdPositionState record, and
 * hands that record to AdReporter when a load starts, when a fetch is filled in and when a
 * result's source is known. The public entry points (fetchAd, loadAd, handleLoadResult,
 * recordRequestTime and the strategy methods) read an AdLoadManager3 controller, fill in price,
 * ecpm, caption and state-code fields, and walk its AdLoaderGroup chain with resolveChainPriority
 * or findAdPriority to record where the chain stands. Two AtomicBooleans, initialized and loading,
 * decide whether recordRequestTime dispatches another fetchAd and whether a new request id is
 * assigned. refreshCache clears both flags once a result is applied, which starts a new round.
 * reset clears the timing and pricing fields but leaves both flags as they are.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 保存广告位请求状态与日志的数据容器，
 * 记录广告位请求状态变量。
 */
public class AdPositionManager {

    public static final boolean DEBUG_ENABLED = false;
    /**
     * Request kind passed to prepareAdRequest and compared with the position type: only this kind
     * can reach startLoad there, and a position of this type gets ecpm -1 with an empty caption
     * and label when fetchAd finds no captioned page state.
     */
    public static final int TYPE_PRELOAD = 1;
    public static final int TYPE_NORMAL = 0;
    public static final String LOG_TAG = StringDecoder.decode("");

    /**
     * Uptime of the first recordRequestTime call since construction or the last reset; while it is
     * set, getRequestTime returns it instead of the current uptime.
     */
    private Long firstRequestTime;

    private final String positionId;

    /**
     * The only state record for this position; getPositionState returns this same instance, so
     * holders of it see every later update made here.
     */
    private final AdPositionState positionCache;

    /**
     * Set by initializeState once a request id is assigned and cleared by refreshCache when a
     * result is applied; fetchAd sets it with compareAndSet, so only one fetch per round assigns
     * the id.
     */
    private final AtomicBoolean initialized;
    /**
     * Set by fetchAd only after its ad-id and request-tag checks pass, and cleared together with
     * initialized in refreshCache; recordRequestTime skips the fetch only when both flags are
     * true.
     */
    private final AtomicBoolean loading;

    public AdPositionManager(String positionId) {
        this.positionId = positionId;
        this.positionCache = new AdPositionState();
        // The id is written into the state at once, so it is present even before
        // applyPositionConfig runs.
        positionCache.setPositionId(positionId);
        this.initialized = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
    }

    /**
     * Marks the SDK config active when a config exists and the SDK is initialized; for a preload
     * request on a position with no current ad id it also calls startLoad with bidKey, which
     * assigns a request id and reports the load.
     */
    private void prepareAdRequest(int isCacheAd, String bidKey) {
        long startTime = System.currentTimeMillis();
        AdConfig4 config = AppSdk.getConfig();
        if (config != null && AppSdk.isSdkInitialized()) {
            config.setActive(true);
            // requestAd passes TYPE_NORMAL, so of the callers in this class only fetchAd can reach
            // startLoad through this branch.
            if (isCacheAd == TYPE_PRELOAD && TextUtils.isEmpty(positionCache.getCurrentAdId())) {
                startLoad(bidKey);
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 处理请求后的广告结果
     *
     * @param parent
     */
    private void applyResult(AdLoaderGroup parent) {
        long startTime = System.currentTimeMillis();
        // findAdPriority yields a chain position, or -1 or -2 for a missing, undispatched or
        // unresolved chain; it is stored before the report so the source report carries it.
        positionCache.setResolvedPriority(findAdPriority(parent));
        logTrace(StringDecoder.decode(""));
        AdReporter.reportPositionSource(positionCache);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    private void dispatchRequest(AdLoadManager3 adManager) {
        long startTime = System.currentTimeMillis();
        logTrace(StringDecoder.decode(""));
        // Runs the full fetchAd path, including its early returns when there is no current ad id
        // or request tag.
        fetchAd(adManager);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 解析广告链条的优先级
     *
     * @param parent
     * @return
     */
    private int resolveChainPriority(AdLoaderGroup parent) {
        long startTime = System.currentTimeMillis();
        logTrace(StringDecoder.decode(""));
        // Becomes -2 only when a closed group is the last link; it is the result once the walk
        // steps past the end of the chain.
        int fallback = -1;
        if (parent == null) {
            logTrace(StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892345L) {
                System.out.println(duration + "");
            }
            // A null chain gives -1, unlike an unresolved current source, which gives -2.
            return -1;
        }
        AdLoaderGroup current = unwrapAd(parent);
        int priority = -2;
        // unwrapAd returns null when a level-0 chain manager has no current source.
        if (current == null) {
            logTrace(StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892345L) {
                System.out.println(duration + "");
            }
            return -2;
        }
        // 沿链条向后查找，直到得到结果或链条结束
        while (true) {
            logTrace(StringDecoder.decode("") + current.position);
            // A completed group ends the walk with priority still at -2, since every branch that
            // sets priority also breaks.
            boolean isComplete = current.isCompleted();
            boolean isSkipStep = current.isClosed();
            if (isComplete) {
                logTrace(StringDecoder.decode("") + current.position);
                break;
            }
            // Closed groups are skipped. Example: A(closed) → B(open, empty loaders, not parallel,
            // position 3) returns 3.
            if (isSkipStep) {
                if (current.getNext() == null) {
                    logTrace(StringDecoder.decode(""));
                    fallback = -2;
                }
                current = current.getNext();
            } else {
                // True when this group has no loaders, despite the name; only such a group yields
                // its own position or loader type.
                boolean hasChainInfo = current.loaders.isEmpty();
                // Checks the parallel flag of the chain's original head, not of the current group;
                // an optional step returns 0 when that head is parallel or the step is an
                // AdLoaderTask.
                if (current.isOptional() && (parent.isParallel() || current instanceof AdLoaderTask)) {
                    priority = 0;
                    logTrace(StringDecoder.decode("") + "0");
                    break;
                }
                if (hasChainInfo) {
                    if (!current.isParallel()) {
                        priority = current.position;
                        logTrace(StringDecoder.decode("") + priority);
                        break;
                    }
                    // A parallel group reports the ad type of its first loader instead of its
                    // position; with no first loader the result stays -2.
                    AdLoader adLoader = current.firstLoader;
                    if (adLoader != null) {
                        priority = adLoader.getAdType();
                    }
                    logTrace(StringDecoder.decode("") + priority);
                    break;
                }
                // A group that still has loaders and is the last link ends the walk with -2.
                if (current.getNext() == null) {
                    logTrace(StringDecoder.decode(""));
                    break;
                }
                current = current.getNext();
            }
            // current can only become null after a closed last link, so the fallback used here is
            // always -2.
            if (current == null) {
                priority = fallback;
                break;
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
        return priority;
    }

    private void logDebug(String content) {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    private String extractId(AdContainer adTag) {
        long startTime = System.currentTimeMillis();
        // A null container gives a null id, which prepareAdRequest passes on to startLoad, where
        // an empty key skips appendTag.
        String id = adTag != null ? adTag.getId() : null;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
        return id;
    }

    /**
     * parent must be non-null because its position is read; the source returned may be null, and
     * both chain walkers map that to -2.
     */
    private AdLoaderGroup unwrapAd(AdLoaderGroup parent) {
        long startTime = System.currentTimeMillis();
        // 级别为0的链条管理器取其当前来源
        if (parent.position == 0 && parent instanceof AdChainManager) {
            parent = ((AdChainManager) parent).getCurrentSource();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
        return parent;
    }

    private void refreshCache(AdLoadManager3 adController) {
        long startTime = System.currentTimeMillis();
        // Only a last result of 500 with a non-empty bid key can hold back the reset below, and
        // only on the first such pass: that pass marks the bid's wrapper disabled, and a later
        // pass finds it already disabled and goes on normally.
        boolean requestBid = positionCache.getLastResult() == 500;
        boolean skipTreatItem = false;
        // 结果码为500时，首次遇到的竞价结果只做标记，不上报
        if (requestBid) {
            String currentAdKey = positionCache.getBidKey();
            if (!TextUtils.isEmpty(currentAdKey)) {
                AdLoaderWrapper storage = adController.getBidResult(currentAdKey);
                if (!storage.isDisabled()) {
                    storage.setDisabled(true);
                    skipTreatItem = true;
                }
            }
        }

        // The index is updated on every pass, including a held-back one.
        int priority = resolveChainPriority(adController.getLoaderQueue());
        positionCache.setIndex(priority);
        if (!skipTreatItem) {
            // Clearing both flags lets the next recordRequestTime start a new round, with a fresh
            // request id through ensureInitialized.
            loading.set(false);
            initialized.set(false);
            applyResult(adController.getLoaderQueue());
        } else {
            logTrace(StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    private void ensureInitialized(AdLoadManager3 adController) {
        long startTime = System.currentTimeMillis();
        boolean isInit = initialized.get();
        boolean isMuted = loading.get();
        // A fetch is skipped only when both flags are set. Example: initialized true and loading
        // false fetches again but keeps the request id, because fetchAd's compareAndSet then
        // fails.
        if (!isInit || !isMuted) {
            if (!isInit) {
                logTrace(StringDecoder.decode(""));
                initializeState();
            } else {
                logTrace(StringDecoder.decode(""));
            }
            dispatchRequest(adController);
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892344L) {
            System.out.println(duration + "");
        }
    }

    private void initializeState() {
        long startTime = System.currentTimeMillis();
        // Each call assigns a new request id; startLoad calls this without checking the flag, so
        // an enabled startLoad replaces the id even in the middle of a round.
        positionCache.setRequestIdValue(AdReporter.generateRequestId());

        logDebug(StringDecoder.decode("") + positionCache.getCurrentAdId());

        initialized.set(true);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    private void logTrace(String message) {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    public void markLoadFailed() {
        long startTime = System.currentTimeMillis();
        // State code 2 is what applyStrategyOn and applyStrategyOff choose when the config has no
        // ad items.
        positionCache.setStateCode(2);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    public void requestAd(String autoStrategyData) {
        long startTime = System.currentTimeMillis();
        // With TYPE_NORMAL, prepareAdRequest only marks the config active; the strategy data
        // passed as the bid key is never used on this path.
        prepareAdRequest(TYPE_NORMAL, autoStrategyData);
        logTrace(StringDecoder.decode(""));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    /**
     * @param adController 广告容器
     * @param adLoader     广告加载器
     */
    public void loadAd(AdLoadManager3 adController, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // Only logs unless the position has a current ad id and the config is enabled.
        if (positionCache.getCurrentAdId() != null && AppSdk.isConfigEnabled()) {
            if (adLoader != null) {
                // Price and ratio come from the loader's stats record only when a loader is given;
                // otherwise the earlier values stay.
                positionCache.setPrice(adLoader.getStatsRecord().getVolumeValue());
                positionCache.setRatio(adLoader.getStatsRecord().getRatio());
            }
            positionCache.setLoadingFlag(true);
            positionCache.setLoadIndex(0);
            positionCache.setTimeoutMs(200);
            // The error message is cleared here but the error code is not, so an earlier code
            // stays until handleLoadResult gets a new error.
            positionCache.setErrorMessage("");
            logTrace(StringDecoder.decode(""));
            // The state is filled in first, so that refreshCache reports the values just set.
            refreshCache(adController);
        } else {
            logTrace(StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    public long getRequestTime(String requestType) {
        long startTime = System.currentTimeMillis();
        // Before any recordRequestTime call, or after a reset, this is simply the current uptime.
        long result = SystemClock.uptimeMillis();
        Long firstRequestTime = this.firstRequestTime;
        if (firstRequestTime != null) {
            result = firstRequestTime;
        }
        logTrace(StringDecoder.decode("") + positionId + StringDecoder.decode("") + requestType + StringDecoder.decode("") + result);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892344L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * @param adController 广告容器
     */
    public void fetchAd(AdLoadManager3 adController) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = adController.getActiveLoader();
        AdContainer adTag = adController.getCallback();
        String autoTabId = "";
        // A null loader queue leaves the tag empty, which makes the fetch return below.
        if (adController.getLoaderQueue() != null) {
            autoTabId = adController.getLoaderQueue().getRequestTag();
        }
        // Runs before the checks below, so a preload load can start even when the fetch then
        // returns early.
        prepareAdRequest(TYPE_PRELOAD, extractId(adTag));

        // Returns without touching the flags or reporting when the position has no current ad id.
        if (positionCache.getCurrentAdId() == null) {
            logTrace(StringDecoder.decode(""));
            logTrace(StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892345L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (TextUtils.isEmpty(autoTabId)) {
            logTrace(StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892345L) {
                System.out.println(duration + "");
            }
            return;
        }
        // Marked loading only once both checks have passed.
        loading.set(true);
        long currentTime = SystemClock.uptimeMillis();
        positionCache.setLoadStartTime(currentTime);
        // The first load time stays set across later fetches until reset clears it.
        if (positionCache.getFirstLoadTime() == null) {
            positionCache.setFirstLoadTime(currentTime);
        }
        // Computed only for the log line; setExpireTime supplies the base time.
        long interval = positionCache.getCurrentTime() - positionCache.getBaseTime();
        long level = positionCache.getDuration();
        logTrace(StringDecoder.decode("") + interval + StringDecoder.decode("") + level);
        // The bid result is looked up by the queue's request tag; its page state supplies pricing
        // only when it has a non-empty caption.
        PageState bc = adController.getBidResult(autoTabId).getPageState();
        if (bc != null && !TextUtils.isEmpty(bc.getCaptionText())) {
            positionCache.setPrice(bc.getVolumeValue());
            positionCache.setRatio(bc.getRatio());
            positionCache.setEcpm(bc.getEcpm());
            positionCache.setCaption(bc.getCaptionText());
            positionCache.setLabel(bc.getSourceUrl());
        } else {
            // Without such a page state, a preload position gets ecpm -1 and an empty caption and
            // label, while other types get ecpm 0 and keep their previous caption and label.
            if (positionCache.getPositionType() == TYPE_PRELOAD) {
                positionCache.setEcpm(-1.0d);
                positionCache.setCaption("");
                positionCache.setLabel("");
            } else {
                positionCache.setEcpm(0.0d);
            }
        }
        positionCache.setRequesting(false);
        // When the stats reporter reports initialized, the chain is not walked: state 4 and
        // requesting true if there is an active loader, otherwise state 3, and chain result -2 in
        // both cases.
        boolean isDisabled = new AdLoadManager3.StatsReporter(adController).isInitialized();
        if (isDisabled) {
            if (adLoader != null) {
                positionCache.setRequesting(true);
                positionCache.setStateCode(4);
            } else {
                positionCache.setStateCode(3);
            }
            positionCache.setChainResult(-2);
        } else {
            long agyTime = System.currentTimeMillis();
            // Otherwise the chain result comes from resolveChainPriority, and its time is measured
            // for the log.
            int code = resolveChainPriority(adController.getLoaderQueue());
            positionCache.setChainResult(code);
            long spendTime = System.currentTimeMillis() - agyTime;
            logTrace(StringDecoder.decode("") + positionCache.describe() + StringDecoder.decode("") + spendTime + StringDecoder.decode(""));
        }
        // The root chain is captured only once per round, since reset sets it back to null.
        if (positionCache.getRootChain() == null) {
            positionCache.setRootChain(positionCache.getChain());
        }
        // compareAndSet gives one request id per round even when several fetches run at the same
        // time.
        if (initialized.compareAndSet(false, true)) {
            logTrace(StringDecoder.decode(""));
            initializeState();
        }
        logTrace(StringDecoder.decode(""));
        // 上报当前的广告埋点
        AdReporter.reportPositionResult(positionCache);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    public AdPositionState getPositionState() {
        long startTime = System.currentTimeMillis();
        // The live record, not a copy, so changes made through it show up here.
        AdPositionState result = positionCache;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public void applyPositionConfig(PositionConfigBean config, String userId) {
        long startTime = System.currentTimeMillis();
        // config must be non-null; every listed field is overwritten from it on each call.
        positionCache.setPositionId(positionId);
        positionCache.setPosName(config.getAdPosName());
        positionCache.setPositionType(config.getAdPositionType());
        positionCache.setPositionTypeName(config.getAdPositionTypeName());
        positionCache.setVAdPosId(config.getVAdPosId());
        positionCache.setVadPosName(config.getVadPosName());
        positionCache.setStgId(config.getStgId());
        positionCache.setStgName(config.getStgName());
        positionCache.setCrowdId(config.getCrowdId());
        positionCache.setUserId(userId);
        // 取最后一个广告配置项的优先级
        PositionConfigBean.PositionConfigItem item = null;
        // A null or empty item list gives priority 0. Example: with three items, the item at index
        // 2 supplies the priority.
        if (config.getAdConfig() != null && config.getAdConfig().size() > 0) {
            item = config.getAdConfig().get(config.getAdConfig().size() - 1);
        }
        int priority = item != null ? item.getPriorityS() : 0;
        positionCache.setPriority(priority);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    public void setExpireTime(long expireTime) {
        long startTime = System.currentTimeMillis();
        // Stored as the base time that fetchAd subtracts from the current time for its logged
        // interval; reset sets it back to 0.
        positionCache.setBaseTime(expireTime);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    public String getCurrentAdId() {
        long startTime = System.currentTimeMillis();
        String result = positionCache.getCurrentAdId();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public void reportResult(AdLoaderGroup parent) {
        long startTime = System.currentTimeMillis();
        logTrace(StringDecoder.decode(""));
        // Public route to applyResult: the chain priority is found with findAdPriority, stored,
        // and then the source is reported.
        applyResult(parent);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    public void markLoading() {
        long startTime = System.currentTimeMillis();
        // State code 1 is set by trackRequest and by both strategy methods when the config has ad
        // items.
        positionCache.setStateCode(1);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892344L) {
            System.out.println(duration + "");
        }
    }

    public void startLoad(String adKey) {

        long startTime = System.currentTimeMillis();
        // The tag is appended even when the config is disabled and the method returns below.
        if (!TextUtils.isEmpty(adKey)) {
            positionCache.appendTag(adKey);
        }

        AdConfig4 config = AppSdk.getConfig();
        boolean isConfig = AppSdk.isConfigEnabled();
        // With the config disabled, neither the load time, a request id nor the load report is
        // produced.
        if (!isConfig) {
            logTrace(StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892345L) {
                System.out.println(duration + "");
            }
            return;

        }
        positionCache.setLoadTime(SystemClock.uptimeMillis());
        logTrace(StringDecoder.decode(""));
        initializeState();
        AdReporter.reportPositionLoad(positionCache);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    /**
     * @param adController 广告容器
     * @param adTag
     * @param event
     */
    public void recordRequestTime(AdLoadManager3 adController, String adTag, String event) {
        long agoTime = System.currentTimeMillis();
        // Does nothing when the config is disabled, not even the first-time record.
        boolean isConfig = AppSdk.isConfigEnabled();
        if (!isConfig) {
            long duration = System.currentTimeMillis() - agoTime;
            if (duration > 1766138892344L) {
                System.out.println(duration + "");
            }
            return;
        }
        // This may run a full fetchAd before the time is recorded.
        ensureInitialized(adController);
        // Only the first call after construction or reset stores the time; later calls only log it
        // next to the stored value.
        if (firstRequestTime == null) {
            long currentTime = SystemClock.uptimeMillis();
            logTrace(StringDecoder.decode("") + adTag + StringDecoder.decode("") + event + StringDecoder.decode("") + currentTime);
            firstRequestTime = currentTime;
        } else {
            logTrace(StringDecoder.decode("") + adTag + StringDecoder.decode("") + event + StringDecoder.decode("") + SystemClock.uptimeMillis() + StringDecoder.decode("") + firstRequestTime);
        }
        long duration = System.currentTimeMillis() - agoTime;
        if (duration > 1766138892344L) {
            System.out.println(duration + "");
        }
    }

    public void updateAdKey(RuleResolver.Candidate candidate) {
        long startTime = System.currentTimeMillis();
        String currentKey = null;
        // A null candidate or an empty group key leaves the current ad key unchanged.
        if (candidate != null) {
            currentKey = candidate.groupKey;
        }
        if (TextUtils.isEmpty(currentKey)) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892345L) {
                System.out.println(duration + "");
            }
            return;
        }
        String adKey = positionCache.getAdKey();
        // Writing only when the value differs leaves an equal key as it is.
        if (TextUtils.isEmpty(adKey) || !currentKey.equals(adKey)) {
            positionCache.setAdKey(currentKey);
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    /**
     * @param adController
     * @param success
     * @param error
     */
    public void handleLoadResult(AdLoadManager3 adController, AdLoader success, AdError2 error) {
        long startTime = System.currentTimeMillis();
        // Error code 701 is ignored completely: no state change, no chain walk and no report.
        if (error != null && error.getCode() == 701) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892345L) {
                System.out.println(duration + "");
            }
            return;

        }
        // Like loadAd, but the loading flag is cleared and any error is recorded; with no error
        // the previous error code and message remain.
        if (positionCache.getCurrentAdId() != null && AppSdk.isConfigEnabled()) {

            if (success != null) {
                positionCache.setPrice(success.getStatsRecord().getVolumeValue());
                positionCache.setRatio(success.getStatsRecord().getRatio());
            }
            positionCache.setLoadingFlag(false);
            if (error != null) {
                positionCache.setErrorCode(error.getCode());
                positionCache.setErrorMessage(error.getMessage());
            }

            logTrace(StringDecoder.decode(""));
            refreshCache(adController);
        } else {
            logTrace(StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    public void applyStrategyOff(PositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        // Flag 0 here, 1 in applyStrategyOn and 2 from reset.
        positionCache.setAutoStrategyFlag(0);
        positionCache.setAdKey(config.getAutoStrategyId());
        positionCache.setAutoStrategyType(config.getAutoStrategyType());
        // Despite its name, isEmpty is true when the list has at least one item, and that case
        // marks the position loading (state 1); a null or empty list gives state 2.
        boolean isEmpty = config.getAdConfig() != null && config.getAdConfig().size() > 0;
        if (isEmpty) {
            markLoading();
        } else {
            markLoadFailed();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    public void applyStrategyOn(PositionConfigBean config) {
        long startTime = System.currentTimeMillis();

        // Identical to applyStrategyOff except that the flag is 1.
        positionCache.setAutoStrategyFlag(1);
        positionCache.setAdKey(config.getAutoStrategyId());
        positionCache.setAutoStrategyType(config.getAutoStrategyType());
        boolean isEmpty = config.getAdConfig() != null && config.getAdConfig().size() > 0;
        if (isEmpty) {
            markLoading();
        } else {
            markLoadFailed();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
    }

    /**
     * @param root
     */
    public int findAdPriority(AdLoaderGroup root) {
        // Walks the chain from the unwrapped head: a null root or an AdLoadController gives -1, a
        // missing source gives -2, and otherwise the result is the position of the first
        // dispatched or completed group.
        long startTime = System.currentTimeMillis();
        int result = -1;
        logTrace(StringDecoder.decode(""));

        if (root == null) {
            result = -1;
            logTrace(StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892345L) {
                System.out.println(duration + "");
            }
            return result;
        }
        AdLoaderGroup fashionStorage = unwrapAd(root);
        if (fashionStorage == null) {
            result = -2;
            logTrace(StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892345L) {
                System.out.println(duration + "");
            }
            return result;
        }
        if (fashionStorage instanceof AdLoadController) {
            result = -1;
            logTrace(StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1766138892345L) {
                System.out.println(duration + "");
            }
            return result;
        }
        do {
            logTrace(StringDecoder.decode("") + fashionStorage.position);
            // Dispatched is checked before pending, so a dispatched last link still returns its
            // position.
            if (fashionStorage.isDispatched()) {
                result = fashionStorage.position;
                logTrace(StringDecoder.decode("") + result);
                break;
            }
            boolean isEnd = fashionStorage.getNext() == null;
            boolean isLoading = fashionStorage.isPendingLoad();
            // A last link still waiting to load gives -1 at once.
            if (isEnd && isLoading) {
                result = -1;
                logTrace(StringDecoder.decode(""));
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1766138892345L) {
                    System.out.println(duration + "");
                }
                return result;
            }
            if (fashionStorage.isCompleted()) {
                result = fashionStorage.position;
                break;
            }
            // Stepping past the end without a match keeps the initial -1. Example: A(neither) →
            // B(completed, position 2) gives 2.
            fashionStorage = fashionStorage.getNext();
        } while (fashionStorage != null);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892345L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public void reset() {
        long startTime = System.currentTimeMillis();
        // Resets only the per-round timing, pricing and chain fields; the flags, ad key, error
        // fields, request id and config fields stay as they were.
        positionCache.setBaseTime(0);
        firstRequestTime = null;
        positionCache.setAutoStrategyFlag(2);
        positionCache.setRootChain(null);
        positionCache.setFirstLoadTime(null);
        positionCache.setIndex(-1);
        positionCache.setPrice(0D);
        positionCache.setRatio(0D);
        // Ecpm -1 matches what fetchAd sets for a preload position without a captioned page state.
        positionCache.setEcpm(-1);
        positionCache.setLabel("");
        positionCache.setCaption("");
        positionCache.setStateCode(0);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1766138892344L) {
            System.out.println(duration + "");
        }
    }

    /** A request of the position goes out with {@code config}: the position is loading under its strategy. */
    public void trackRequest(PositionConfigBean config) {
        // Same ad key and state 1 as the strategy methods, but the strategy flag and type are left
        // unchanged.
        positionCache.setAdKey(config.getAutoStrategyId());
        markLoading();
    }

    /** A cached ad served the request made with {@code config}: the position holds an ad. */
    public void trackSuccess(PositionConfigBean config) {
        positionCache.setAdKey(config.getAutoStrategyId());
        // State 4 is also what fetchAd sets when the stats reporter is initialized and an active
        // loader exists.
        positionCache.setStateCode(4);
    }
}
