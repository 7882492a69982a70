/*
 * Keeps bottom ad pools stocked by loading their configured items one at a time and retrying when
 * positions stay short. A config is either set directly or built from a high-eCPM config, and it
 * is flattened into one queue of success items followed by error items. loadAds starts a chain in
 * which each item is either loaded, with the listener callbacks resuming the chain, or skipped.
 * When the queue runs dry, each success position type is checked against its minimum cache count;
 * a shortfall starts a 30 second cooldown whose end calls refreshConfig and so loadAds again, up
 * to retryThreshold rounds. The loading and coolingDown flags block overlapping runs, and a
 * per-position in-flight count under a read-write lock caps concurrent requests.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Eager singleton reached through getInstance; the private constructor means all callers share one
 * set of flags, counters and config.
 */
public class BottomAdPoolManager {
    /**
     * Log tag used by most log calls in this class.
     */
    private static final String TAG = StringDecoder.decode("");
    /**
     * Cooldown between retry rounds: 30000 ms is 30 s, which startCooldown logs after dividing by
     * 1000.
     */
    private static final int RETRY_DELAY_MS = 30000;
    /**
     * Level handed to logDebugAtLevel for the per-item detail logs.
     */
    public static final int LOG_LEVEL_VERBOSE = 2;

    /**
     * Current pool config. It is null until setConfig or applyHighEcpmConfig supplies one, and
     * loadAds does nothing while it is null.
     */
    private BottomAdPoolConfig config;
    /**
     * True from startCooldown until endCooldown runs; isPaused reads it so that loadAds refuses to
     * start during the wait.
     */
    private boolean coolingDown = false;
    /**
     * Consecutive retry rounds that still found a shortfall. It is reset to 0 when the threshold
     * is hit or when all positions are stocked.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Guards only inFlightCounts: isPoolSaturated reads under it, and the increment and decrement
     * methods write under it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Retry rounds allowed before giving up. It starts at 2, and applyHighEcpmConfig can only
     * raise it.
     */
    private int retryThreshold = 2;
    /**
     * Requests started but not yet answered, keyed by the position type as a decimal string, the
     * same form of key passed to countLoaders.
     */
    private final Map<String, Integer> inFlightCounts = new HashMap<>();
    /**
     * Set when a queue run starts and cleared only when the queue is empty, so a second loadAds
     * call during a run is refused.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private static final int LOG_LEVEL_DEFAULT = 2;
    /**
     * Distinct position types taken from the success list only; error items are not tracked here,
     * so checkPositionsAndRetry does not check them.
     */
    private final Set<Integer> positionTypes = new HashSet<>();

    private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();

    private BottomAdPoolManager() {}

    /**
     * Clears the set before refilling it from c.poolConfigs, so types dropped from a new config
     * disappear; a null list leaves the set empty, and duplicate types collapse into one entry.
     */
    private void refreshPositionTypes(BottomAdPoolConfig c) {
        long startTime = System.currentTimeMillis();
        List<BottomAdPoolConfig.SuccessPositionConfigItem> items = c.poolConfigs;
        positionTypes.clear();
        if (items != null) {
            for (PositionConfigBean item : items) {
                int t = item.getAdPositionType();
                positionTypes.add(t);
                Logger.logDebugAtLevel(TAG, StringDecoder.decode("") + t, LOG_LEVEL_VERBOSE);
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Sets the paused flag before scheduling endCooldown after ms, so loadAds is refused for the
     * whole wait.
     */
    private void startCooldown(long ms) {
        long startTime = System.currentTimeMillis();
        coolingDown = true;
        TaskExecutor.schedule(() -> endCooldown(), ms);
        Logger.logDebug(TAG, StringDecoder.decode("") + (ms / 1000) + StringDecoder.decode(""));
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Clears the flag before refreshConfig, because loadAds returns early while isPaused is true
     * and the retry would otherwise load nothing.
     */
    private void endCooldown() {
        long startTime = System.currentTimeMillis();
        coolingDown = false;
        Logger.logDebug(TAG, StringDecoder.decode(""));
        refreshConfig();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Counts one retry round. With the default threshold of 2, the first shortfall gives count 1,
     * which is below 2, so a 30 s cooldown starts; the next shortfall gives count 2, which logs a
     * warning, resets the count to 0 and schedules nothing, so retries stop until a caller starts
     * a new load.
     */
    private void onRetryTick() {
        long startTime = System.currentTimeMillis();
        int count = retryCount.incrementAndGet();
        if (count >= retryThreshold) {
            Logger.logWarn(TAG, StringDecoder.decode("") + retryThreshold + StringDecoder.decode(""));
            retryCount.set(0);
        } else {
            startCooldown(RETRY_DELAY_MS);
            Logger.logDebug(TAG, StringDecoder.decode("") + count + StringDecoder.decode("") + retryThreshold);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Copies the success items, then the error items, into a fresh LinkedList. The loading chain
     * removes items from this copy, so the lists inside config are not shrunk. The result is empty
     * when both lists are null or empty.
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> collectPoolItems(BottomAdPoolConfig c) {
        long startTime = System.currentTimeMillis();
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> all = new LinkedList<>();
        if (c.poolConfigs != null && !c.poolConfigs.isEmpty()) {
            all.addAll(c.poolConfigs);
        }
        if (c.errorPoolConfigs != null && !c.errorPoolConfigs.isEmpty()) {
            all.addAll(c.errorPoolConfigs);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
        return all;
    }

    /**
     * Reports the cooldown flag for loadAds.
     */
    private boolean isPaused() {
        long startTime = System.currentTimeMillis();
        boolean paused = coolingDown;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
        return paused;
    }

    private boolean isLoading() {
        long startTime = System.currentTimeMillis();
        boolean loading = this.loading.get();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
        return loading;
    }

    /**
     * Returns HighEcpmPoolManager's isConfigExpired result for the current high-eCPM config; when
     * it is true, refreshConfig fetches remote configs before loading.
     */
    private boolean isHighEcpmEnabled() {
        long startTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean ecpmConfig = AdConfigManager.getHighEcpmConfig();
        boolean flag = HighEcpmPoolManager.getInstance().isConfigExpired(ecpmConfig);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
        return flag;
    }

    /**
     * Runs when the queue is exhausted. The loop checks every tracked type without stopping early,
     * so each position's counts are logged. Any one shortfall triggers a retry round, while no
     * shortfall resets retryCount to 0.
     */
    private void checkPositionsAndRetry() {
        long startTime = System.currentTimeMillis();
        Logger.logDebug(TAG, StringDecoder.decode(""));
        boolean needRetry = false;
        for (Integer type : positionTypes) {
            if (needsMoreAds(type)) {
                needRetry = true;
            }
        }
        if (needRetry) {
            onRetryTick();
        } else {
            Logger.logInfo(TAG, StringDecoder.decode(""));
            retryCount.set(0);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * A position needs ads when its loader count is below its minimum. A minimum of 0, which
     * error-list types and unknown types get, is never exceeded by a non-negative count, so those
     * positions are skipped by the loading chain.
     */
    private boolean needsMoreAds(int adPositionType) {
        long startTime = System.currentTimeMillis();
        int current = getRequestCount(adPositionType);
        int required = getMinCacheCount(adPositionType);
        boolean need = current < required;
        Logger.logDebug(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + current + StringDecoder.decode("") + required + StringDecoder.decode("") + need);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
        return need;
    }

    /**
     * Looks up the minimum in order. The first matching success item gives its minCacheAdCount;
     * failing that, a matching error item logs its pool id and error message and gives 0; no match
     * at all gives 0. A type listed in both lists takes the success value. The same number also
     * serves as the in-flight cap in isPoolSaturated.
     */
    private int getMinCacheCount(int adPositionType) {
        long startTime = System.currentTimeMillis();
        if (config != null && config.poolConfigs != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem c : config.poolConfigs) {
                if (adPositionType == c.getAdPositionType()) {
                    int min = c.minCacheAdCount;
                    Logger.logDebugAtLevel(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + min, LOG_LEVEL_VERBOSE);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1766138892301L) {
                        System.out.println(costTime + "");
                    }
                    return min;
                }
            }
        }
        if (config != null && config.errorPoolConfigs != null) {
            for (BottomAdPoolConfig.ErrorPositionConfigItem c : config.errorPoolConfigs) {
                if (adPositionType == c.getAdPositionType()) {
                    Logger.logWarn(TAG, StringDecoder.decode("") + c.getAdPoolId() + StringDecoder.decode("") + c.errorMsg + StringDecoder.decode(""));
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1766138892301L) {
                        System.out.println(costTime + "");
                    }
                    return 0;
                }
            }
        }
        Logger.logDebug(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
        return 0;
    }

    /**
     * Asks AdLoaderPool's fallback factory how many loaders exist for the position, passing the
     * type as a string and false as the second argument.
     */
    private int getRequestCount(int adPositionType) {
        long startTime = System.currentTimeMillis();
        int count = AdLoaderPool.getFallbackFactory().countLoaders(String.valueOf(adPositionType), false);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
        return count;
    }

    /**
     * A position is saturated when its in-flight requests reach its minimum cache count. For
     * example, a minimum of 2 with 2 requests pending gives true, so no third request starts. A
     * missing entry counts as 0, and a minimum of 0 makes the position saturated at once.
     */
    private boolean isPoolSaturated(String positionKey, int adPositionType) {
        long startTime = System.currentTimeMillis();
        lock.readLock().lock();
        try {
            Integer inFlight = inFlightCounts.get(positionKey);
            int currentInFlight = inFlight != null ? inFlight : 0;
            int maxPerPosition = getMinCacheCount(adPositionType);
            return currentInFlight >= maxPerPosition;
        } finally {
            lock.readLock().unlock();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138892301L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * Adds one under the write lock, creating the entry at 1 for a new key; it runs before the
     * loader is built, so the count already covers the request whose callbacks will decrement it.
     */
    private void incrementInFlight(String positionKey) {
        long startTime = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            Integer inFlight = inFlightCounts.get(positionKey);
            int currentCount = inFlight != null ? inFlight : 0;
            inFlightCounts.put(positionKey, currentCount + 1);
        } finally {
            lock.writeLock().unlock();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138892301L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * Subtracts one under the write lock, clamped at 0 so a surplus decrement cannot go negative.
     * It is called from the listener callbacks for a key that incrementInFlight created earlier.
     */
    private void decrementInFlight(String positionKey) {
        long startTime = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            int currentCount = inFlightCounts.get(positionKey);
            int newCount = Math.max(0, currentCount - 1);
            inFlightCounts.put(positionKey, newCount);
        } finally {
            lock.writeLock().unlock();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138892301L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * Drives the chain. A null or empty queue ends the run by clearing loading and then checking
     * positions for a retry; otherwise the run is marked active and the head item is handled.
     */
    private void loadPoolItems(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        long startTime = System.currentTimeMillis();
        if (items == null || items.isEmpty()) {
            loading.set(false);
            Logger.logDebug(TAG, StringDecoder.decode(""));
            checkPositionsAndRetry();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138892301L) {
                System.out.println(costTime + "");
            }
            return;
        }
        loading.set(true);
        loadNextPoolItem(items);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Handles the head item. If the position needs ads and is not saturated, it counts a request
     * in flight and builds a loader, and the listener later releases the count and calls
     * loadPoolItems on this same shared list, so the next item waits for this answer. Otherwise
     * the head is removed and the next item is handled at once by a direct call, which nests one
     * call per skipped item.
     */
    private void loadNextPoolItem(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        long startTime = System.currentTimeMillis();
        BottomAdPoolConfig.BottomAdPoolConfigItem item = items.get(0);
        final String poolId = item.getAdPoolId();
        final int adPositionType = item.getAdPositionType();
        final String positionKey = String.valueOf(adPositionType);
        Logger.logDebug(TAG, StringDecoder.decode("") + poolId + StringDecoder.decode("") + adPositionType);
        boolean isNeedLoad = needsMoreAds(adPositionType);
        if (isNeedLoad && !isPoolSaturated(positionKey, adPositionType)) {
            incrementInFlight(positionKey);
            AdConfig3 adConfig3 = new AdConfig3(poolId);
            AdLoadManager3 adLoadManager3 = new AdLoadManager3(AppSdk.getAppContext(), adConfig3, new AdContainer(), new AdListener() {
                @Override
                public void onAdLoaded() {
                    long startTime = System.currentTimeMillis();
                    super.onAdLoaded();
                    // Success and failure are handled alike: release the in-flight slot, then
                    // continue with the remaining queue.
                    decrementInFlightOf(BottomAdPoolManager.this, positionKey);
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + poolId + StringDecoder.decode("") + adPositionType);
                    loadPoolItemsOf(BottomAdPoolManager.this, items);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1766138892300L) {
                        System.out.println(costTime + "");
                    }
                }

                @Override
                public void onAdFailed(String reason) {
                    long startTime = System.currentTimeMillis();
                    super.onAdFailed(reason);
                    // A failed load does not stop the run; the queue continues exactly as after a
                    // success.
                    decrementInFlightOf(BottomAdPoolManager.this, positionKey);
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + poolId + StringDecoder.decode("") + adPositionType);
                    loadPoolItemsOf(BottomAdPoolManager.this, items);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1766138892300L) {
                        System.out.println(costTime + "");
                    }
                }
            });
            // The loader was created with only the pool id; the full item is then wrapped into an
            // AdConfig5 and set on it.
            AdConfig5 adConfig5 = new AdConfig5(item);
            adLoadManager3.setAdConfig(adConfig5);
            // Drops the head from the list that the listener later passes back to loadPoolItems.
            items.remove(item);
            Logger.logInfo(TAG, StringDecoder.decode("") + poolId + StringDecoder.decode("") + adPositionType);
        } else {
            // The logged reason depends on whether the position did not need ads or was saturated.
            String reason = StringDecoder.decode(!isNeedLoad ? "" : "");
            Logger.logInfo(TAG, StringDecoder.decode("") + reason + StringDecoder.decode("") + poolId + StringDecoder.decode("") + adPositionType);
            items.remove(item);
            loadPoolItems(items);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Checks a pool id against the position filters of the global AdConfig2. The first filter
     * whose positionType matches the item's type decides: with no excluded ids it allows the pool,
     * otherwise it allows only ids not in excludedIds. For example, a type 3 filter excluding "a"
     * gives false for pool "a" and true for "b". No matching filter, a null item, or no filters at
     * all give true.
     */
    public boolean isPoolAllowed(String poolId, PositionConfigBean item) {
        long startTime = System.currentTimeMillis();
        AdConfig2 config = AdConfigManager.getAdConfig();
        if (item != null && config != null && config.positionFilters != null && (config.positionFilters.size() != 0)) {
            // When AppSdk.isConfigEnabled is true, every filter and its excluded ids are dumped to
            // the debug log first; the dump does not change the result.
            if (AppSdk.isConfigEnabled()) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(""));
                for (AdConfig2.PositionFilterItem filter : config.positionFilters) {
                    sb.append(StringDecoder.decode("")).append(filter.positionType).append(StringDecoder.decode(""));
                    List<String> ids = filter.excludedIds;
                    if (ids != null) {
                        for (String id : ids) {
                            sb.append(id).append(StringDecoder.decode(""));
                        }
                    }
                    sb.append(StringDecoder.decode(""));
                }
                Logger.logDebug(TAG, sb.toString());
            }
            int itemType = item.getAdPositionType();
            for (AdConfig2.PositionFilterItem filter : config.positionFilters) {
                if (itemType == filter.positionType) {
                    if (filter.excludedIds == null || filter.excludedIds.isEmpty()) {
                        Logger.logDebug(TAG, StringDecoder.decode("") + itemType + StringDecoder.decode(""));
                        long costTime = System.currentTimeMillis() - startTime;
                        if (costTime > 1766138892301L) {
                            System.out.println(costTime + "");
                        }
                        return true;
                    }
                    boolean isAllowed = !filter.excludedIds.contains(poolId);
                    Logger.logDebug(TAG, StringDecoder.decode("") + poolId + StringDecoder.decode("") + itemType + StringDecoder.decode("") + isAllowed);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1766138892301L) {
                        System.out.println(costTime + "");
                    }
                    return isAllowed;
                }
            }
            Logger.logDebug(TAG, StringDecoder.decode("") + itemType + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138892301L) {
                System.out.println(costTime + "");
            }
            return true;
        }
        Logger.logWarn(TAG, StringDecoder.decode(""));
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
        return true;
    }

    /**
     * Returns the instance created when the class was initialized; there is no lazy setup or
     * locking.
     */
    public static BottomAdPoolManager getInstance() {
        long startTime = System.currentTimeMillis();
        BottomAdPoolManager instance = INSTANCE;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
        return instance;
    }

    /**
     * Starts a load run. It returns without loading when there is no config, a run is already
     * active, or a cooldown is pending, checked in that order. An empty queue only logs a warning
     * and, unlike a queue that runs dry, skips the position check, so no retry round starts.
     */
    public void loadAds() {
        long startTime = System.currentTimeMillis();
        if (config == null) {
            Logger.logWarn(TAG, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138892301L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (isLoading()) {
            Logger.logWarn(TAG, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138892301L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (isPaused()) {
            Logger.logWarn(TAG, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138892301L) {
                System.out.println(costTime + "");
            }
            return;
        }
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> allItems = collectPoolItems(config);
        if (!allItems.isEmpty()) {
            loadPoolItems(allItems);
        } else {
            Logger.logWarn(TAG, StringDecoder.decode(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * A null argument is ignored and the previous config stays. Otherwise the config is replaced
     * and positionTypes rebuilt, while retryThreshold, retryCount and the in-flight counts are
     * left as they were; no load starts here.
     */
    public void setConfig(BottomAdPoolConfig c) {
        long startTime = System.currentTimeMillis();
        if (c == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138892301L) {
                System.out.println(costTime + "");
            }
            return;
        }
        config = c;
        Logger.logDebug(TAG, StringDecoder.decode(""));
        refreshPositionTypes(config);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * If isHighEcpmEnabled is true, loadAds waits for the remote high-eCPM fetch to answer;
     * otherwise it runs at once. The fetched list is not applied to config here, so the run uses
     * whatever config is current.
     */
    public void refreshConfig() {
        long startTime = System.currentTimeMillis();
        boolean isHighEcpmOpen = isHighEcpmEnabled();
        if (isHighEcpmOpen) {
            Logger.logWarn(TAG, StringDecoder.decode(""));
            // Load the bottom pools once the high-eCPM configs are fetched, whether it succeeds or fails
            HighEcpmPoolManager.getInstance().fetchRemoteConfigs(new ConfigCallback() {
                // The list is not used; this only starts a run.
                public void onConfigLoaded(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                    long startTime = System.currentTimeMillis();
                    BottomAdPoolManager.this.loadAds();
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1766138892300L) {
                        System.out.println(costTime + "");
                    }
                }

                @Override
                public void onFail(String msg) {
                    long startTime = System.currentTimeMillis();
                    BottomAdPoolManager.this.loadAds();
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1766138892300L) {
                        System.out.println(costTime + "");
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    long startTime = System.currentTimeMillis();
                    onConfigLoaded((List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>) o);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1766138892300L) {
                        System.out.println(costTime + "");
                    }
                }
            });
        } else {
            loadAds();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Builds a fresh config from the bean's bottom and error pool lists and rebuilds
     * positionTypes; a null bean is ignored. retryThreshold becomes the largest of its old value
     * and each type's minimum plus 2: a threshold of 2 with minimums 3 and 1 gives max(2,5)=5,
     * then max(5,3)=5. Because it only grows, a later config with smaller minimums keeps the
     * higher threshold.
     */
    public void applyHighEcpmConfig(HighEcpmPositionConfigBean ecpmConfig) {
        long startTime = System.currentTimeMillis();
        if (ecpmConfig == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1766138892301L) {
                System.out.println(costTime + "");
            }
            return;
        }
        config = new BottomAdPoolConfig(ecpmConfig.bottomAdPoolConfigs, ecpmConfig.errorBottomAdPoolConfigs);
        Logger.logDebugAtLevel(TAG, StringDecoder.decode(""), LOG_LEVEL_VERBOSE);
        refreshPositionTypes(config);
        for (Integer type : positionTypes) {
            int c = getMinCacheCount(type);
            int desired = Math.max(retryThreshold, c + 2);
            retryThreshold = desired;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Static bridge that lets the anonymous listener reach the private decrement through an
     * explicit instance.
     */
    public static void decrementInFlightOf(BottomAdPoolManager self, String positionKey) {
        long startTime = System.currentTimeMillis();
        self.decrementInFlight(positionKey);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Static bridge that continues the queue on the given instance; an empty queue ends the run as
     * loadPoolItems describes.
     */
    public static void loadPoolItemsOf(BottomAdPoolManager self, List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        long startTime = System.currentTimeMillis();
        self.loadPoolItems(items);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1766138892301L) {
            System.out.println(costTime + "");
        }
    }
}
