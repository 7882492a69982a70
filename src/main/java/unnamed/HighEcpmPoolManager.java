/*
 * Keeps the ad pools of high-eCPM positions filled, refilling a position whenever its count of
 * cached loaders falls below the item's minCacheCount. Position config comes from the local cache
 * when a sync is under 12 hours old, otherwise from the server, with the cached copy as a
 * fallback. startPreload fills pendingItems and loads them in batches, each finished load pulling
 * the next; once the list is drained and readyPoolIds is empty, it clears running and starts the
 * AdPreloadManager scheduler. Each successful load notifies the listeners and calls scheduleLoad,
 * which queues a delayed reload whose delay grows with the retry count. readyPoolIds marks loads
 * in flight and loadingPoolIds marks queued retries, so a position already marked is skipped.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 高 eCPM 广告池管理器
 * 负责直投位置的广告池加载、缓存和调度
 *
 * 核心功能：
 * 1. 管理高 eCPM 位置的广告池列表
 * 2. 检查缓存，不足则加载
 * 3. 加载完成后移除当前位置，继续加载下一个
 * 4. 所有位置都有缓存后启动预加载调度
 */
public final class HighEcpmPoolManager {
    /**
     * Shared tag for the manager's own log calls; the anonymous callbacks build their own tags
     * instead.
     */
    private static final String LOG_TAG = StringDecoder.decode("");
                                                                        // 待加载的直投池列表
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();
    /**
     * Keys are positions as decimal strings (type 7 becomes "7"); loadBidItem and loadAdForItem
     * add them, the load callbacks remove them, and every access goes through rwLock.
     */
    private final Set<String> readyPoolIds = new HashSet<>();                      // 正在加载的广告位
    /**
     * Keyed by position string; scheduleLoad reads it to pick the next attempt number,
     * loadPoolWithRetry raises it, and a success or a full cache puts it back to 0.
     */
    private final Map<String, Integer> retryCounts = new HashMap<>();              // 重试次数记录
    /**
     * scheduleLoad adds a position when it queues a delayed task, and that task removes it when it
     * runs; scheduleLoad and requestPoolRefresh both refuse a position while it is present, so
     * each position has at most one queued retry.
     */
    private final Set<String> loadingPoolIds = Collections.synchronizedSet(new HashSet<>());               // 已调度重试的广告位
    /**
     * Guards only readyPoolIds; the other collections here are not taken under this lock.
     */
    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();           // 读写锁
    /**
     * Each successful load in either the preload path or the reload path reaches every listener
     * here.
     */
    private final List<AdEventListener<AdCandidate>> listeners = new ArrayList<>();                     // 事件监听器
    /**
     * Stamped by requestConfigs and fetchRemoteConfigs before the config lookup, then passed to
     * setHighEcpmConfig of each load manager together with lastCacheTime.
     */
    private long lastRequestTime;                                                  // 最后一次请求时间
    /**
     * True from startPreload until the pending list drains and the scheduler starts, or until the
     * config request fails; requestPoolRefresh does nothing while it is set.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Written only after a successful server fetch; because it starts at 0, isConfigExpired
     * reports expired until the first such fetch succeeds.
     */
    private long lastSyncTime;
    /**
     * Written whenever a config is resolved, whether fetched, failed over or taken from cache.
     */
    private long lastCacheTime;

    /**
     * 单例模式 - 静态内部类实现
     */
    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialised, which the JVM does once, so every
         * getInstance caller shares this one manager.
         */
        private static final HighEcpmPoolManager INSTANCE = new HighEcpmPoolManager();

        public static HighEcpmPoolManager getInstance() {
            long _t0 = System.currentTimeMillis();
            HighEcpmPoolManager _r = INSTANCE;
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892283L) {
                System.out.println((_t1 - _t0) + "");
            }
            return _r;
        }
    }

    /**
     * 获取单例实例
     */
    public static HighEcpmPoolManager getInstance() {
        long _t0 = System.currentTimeMillis();
        // Delegates to the holder, so the first call here is what triggers creation of the shared
        // instance.
        HighEcpmPoolManager _r = InstanceHolder.getInstance();
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892283L) {
            System.out.println((_t1 - _t0) + "");
        }
        return _r;
    }

    /**
     * 设置重试次数
     *
     * @param poolId     广告位置类型
     * @param retryCount 重试次数
     */
    private void setRetryCount(String poolId, int retryCount) {
        long _t0 = System.currentTimeMillis();
        // Its only caller is loadPoolWithRetry, which stores the attempt number it is about to
        // run.
        retryCounts.put(poolId, retryCount);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 添加事件监听器
     */
    public void addListener(AdEventListener<AdCandidate> listener) {
        long _t0 = System.currentTimeMillis();
        // Adding the same listener twice makes it receive each event twice, because there is no
        // duplicate check.
        listeners.add(listener);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 获取重试次数
     *
     * @param poolId 广告位置类型
     * @return 重试次数
     */
    private int getRetryCount(String poolId) {
        long _t0 = System.currentTimeMillis();
        ensureRetryEntry(poolId);
        // The unboxing is protected by ensureRetryEntry, which stores 0 for an unknown or
        // null-valued position, so a fresh position reads as 0 rather than throwing.
        int _r = retryCounts.get(poolId);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return _r;
    }

    /**
     * 移除事件监听器
     */
    public boolean removeListener(AdEventListener<AdCandidate> listener) {
        long _t0 = System.currentTimeMillis();
        boolean _r = listeners.remove(listener);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return _r;
    }

    /**
     * 通知所有监听器
     *
     * @param adData          广告数据
     * @param adPositionType 广告位置类型
     */
    private void notifyListeners(AdLoader adData, int adPositionType) {
        long _t0 = System.currentTimeMillis();
        for (AdEventListener<AdCandidate> listener : listeners) {
            // Each listener gets its own AdCandidate built from the same loader and position type.
            listener.onEvent(new AdCandidate(adData, 2, adPositionType));
        }
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 调度广告加载
     *
     * @param isSuccess         是否加载成功
     * @param adPositionType 广告位置类型
     * @param item               配置项
     */
    private void scheduleLoad(boolean isSuccess, String adPositionType, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long _t0 = System.currentTimeMillis();
        // 成功则重置重试次数
        if (isSuccess) {
            // Going back to 0 makes the next scheduled attempt number 1, so its delay falls back
            // to minDuration.
            resetRetryCount(adPositionType);
        }

        // 检查缓存是否足够
        if (hasEnoughCache(item)) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
            return;
        }

        // 检查是否已调度重试
        if (loadingPoolIds.contains(adPositionType)) {
            Logger.logWarn(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
            return;
        }

        // 计算重试延迟并调度加载
        int attempt = getRetryCount(adPositionType) + 1;
        int delayMillis = computeDelayMillis(attempt, item);
        Logger.logInfo(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + delayMillis + StringDecoder.decode("") + attempt);
        // The task is queued before the position is marked, and loadPoolWithRetry removes the mark
        // when the delay expires.
        TaskExecutor.schedule(() -> loadPoolWithRetry(item, adPositionType, attempt), delayMillis);
        loadingPoolIds.add(adPositionType);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 延迟到期后重试加载
     *
     * @param item            配置项
     * @param adPositionType 广告位置类型
     * @param attempt         当前重试次数
     */
    private void loadPoolWithRetry(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, String adPositionType, int attempt) {
        long _t0 = System.currentTimeMillis();
        String tag = LOG_TAG;
        Logger.logDebug(tag, StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
        // 缓存已足够则重置重试状态
        if (hasEnoughCache(item)) {
            Logger.logDebug(tag, StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
            resetRetryCount(adPositionType);
            loadingPoolIds.remove(adPositionType);
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
            return;
        }
        // Storing the attempt makes the next scheduleLoad after a failure use attempt + 1. Three
        // failures in a row run attempts 1, 2 and 3, each with a longer delay.
        setRetryCount(adPositionType, attempt);
        // The mark is cleared before reloading so that the scheduleLoad run by the load's callback
        // is not refused by this same mark.
        loadingPoolIds.remove(adPositionType);
        // reloadPosition returns early unless the preload scheduler is running; in that case the
        // chain stops here with the counter left at attempt.
        reloadPosition(adPositionType);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 检查该广告位是否正在加载
     *
     * @param adPoolId 广告位置类型
     * @return 是否正在加载
     */
    private boolean hasReadyPool(String adPoolId) {
        long _t0 = System.currentTimeMillis();
        try {
            rwLock.readLock().lock();
            // Despite the name, membership means a load for this position is currently in flight.
            return readyPoolIds.contains(adPoolId);
        } finally {
            rwLock.readLock().unlock();
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
        }
    }

    /**
     * 标记广告位正在加载
     *
     * @param adPoolId 广告位置类型
     */
    private void addReadyPool(String adPoolId) {
        long _t0 = System.currentTimeMillis();
        rwLock.writeLock().lock();
        try {
            // Called only after loadAd has been started, by both loadBidItem and loadAdForItem.
            readyPoolIds.add(adPoolId);
        } finally {
            rwLock.writeLock().unlock();
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
        }
    }

    /**
     * 移除广告位的加载中标记
     *
     * @param adPoolId 广告位置类型
     */
    private void removeReadyPool(String adPoolId) {
        long _t0 = System.currentTimeMillis();
        rwLock.writeLock().lock();
        try {
            // Callers remove the mark before calling loadNextPending, so the last finished load
            // can see an empty set.
            readyPoolIds.remove(adPoolId);
        } finally {
            rwLock.writeLock().unlock();
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
        }
    }

    /**
     * 检查是否有正在加载的广告位
     *
     * @return 是否有正在加载的广告位
     */
    private boolean hasReadyPools() {
        long _t0 = System.currentTimeMillis();
        try {
            rwLock.readLock().lock();
            // loadNextPending checks this to tell whether the preload batch has fully finished.
            return readyPoolIds.size() > 0;
        } finally {
            rwLock.readLock().unlock();
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
        }
    }

    /**
     * 计算重试延迟
     *
     * @param attempt 当前重试次数
     * @param item    配置项
     * @return 延迟毫秒数
     */
    public static int computeDelayMillis(int attempt, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long _t0 = System.currentTimeMillis();
        // Clamped to at least 1 so the division cannot be by zero; a stepCount of 1 or 2 gives a
        // step of 1, so the delay jumps straight from min to max.
        int step = Math.max(1, item.stepCount - 1);
        int range = (item.maxDuration - item.minDuration);
        int stepLen = range / step;
        // The delay is in seconds and is capped at maxDuration. With min 5, max 30 and stepCount
        // 6, the step length is 25 / 5 = 5, so attempt 1 gives 5 s, attempt 3 gives 15 s, and
        // attempt 10 gives 50 s, capped to 30 s.
        int seconds = Math.min(item.minDuration + (attempt - 1) * stepLen, item.maxDuration);
        Logger.logDebug(LOG_TAG,
            StringDecoder.decode("") + item.minDuration + StringDecoder.decode("") + item.maxDuration + StringDecoder.decode("")
                + item.stepCount + StringDecoder.decode("") + stepLen + StringDecoder.decode("") + seconds + StringDecoder.decode(""));
        // Converted to milliseconds for TaskExecutor.schedule; for example, 15 s becomes 15000.
        int _r = seconds * 1000;
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return _r;
    }

    /**
     * 请求加载广告池
     *
     * @param adPositionType 广告位置类型
     * @param traceId       跟踪ID
     */
    public void requestPoolRefresh(String adPositionType, String traceId) {
        long _t0 = System.currentTimeMillis();
        // 如果正在执行启动预加载，跳过
        if (running.get()) {
            Logger.logWarn(LOG_TAG, StringDecoder.decode(""));
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
            return;
        }
        // 如果该位置已调度重试，跳过
        if (loadingPoolIds.contains(adPositionType)) {
            Logger.logWarn(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
            return;
        }

        // 查找配置并检查缓存
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = findItemByPositionType(adPositionType);
        // A null item means the local config is expired or lacks this position; either way the
        // server is asked, because loadPositionPool fetches fresh config.
        if (item == null || !hasEnoughCache(item)) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + traceId + StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
            // 加载该位置的广告池
            HighEcpmPoolManager.getInstance().loadPositionPool(adPositionType);
        }
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 从本地缓存的配置中查找指定位置的配置项
     *
     * @param adPositionType 广告位置类型
     * @return 配置项，未找到或配置过期时为 null
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItemByPositionType(String adPositionType) {
        long _t0 = System.currentTimeMillis();
        HighEcpmPositionConfigBean cached = AdConfigManager.getHighEcpmConfig();
        // When isConfigExpired returns false, cached is non-null, which collectItems requires. A
        // stale config yields null even if it lists the position.
        if (!isConfigExpired(cached)) {
            for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : collectItems(cached)) {
                // Position types are stored as ints, so they are compared in decimal string form
                // against the caller's key.
                if (String.valueOf(item.getAdPositionType()).equals(adPositionType)) {
                    long _t1 = System.currentTimeMillis();
                    if ((_t1 - _t0) > 1766138892284L) {
                        System.out.println((_t1 - _t0) + "");
                    }
                    return item;
                }
            }
        }
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return null;
    }

    /**
     * 清除重试计数
     *
     * @param adPoolId 广告位置类型
     */
    private void resetRetryCount(String adPoolId) {
        long _t0 = System.currentTimeMillis();
        // Writes 0 rather than removing the entry, so getRetryCount keeps returning 0 for this
        // position.
        retryCounts.put(adPoolId, 0);
        Logger.logDebug(LOG_TAG, StringDecoder.decode("") + adPoolId + StringDecoder.decode(""));
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 加载指定位置的广告池：拉取远程配置，缓存不足时加载
     */
    public void loadPositionPool(String adPositionType) {
        long _t0 = System.currentTimeMillis();
        Logger.logInfo(LOG_TAG, StringDecoder.decode("") + adPositionType);

        // Unlike requestConfigs, this always contacts the server, whatever the cache age, and only
        // falls back to the cache if the fetch fails.
        fetchRemoteConfigs(new ConfigCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> response) {
                long _t0 = System.currentTimeMillis();
                handleItems(response);
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892282L) {
                    System.out.println((_t1 - _t0) + "");
                }
            }

            // Loads at most one item, the first one whose position matches; later duplicates in
            // the list are ignored.
            public void handleItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                long _t0 = System.currentTimeMillis();
                // This happens only when neither the server nor the cache produced any items.
                if (items == null || items.isEmpty()) {
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                    long _t1 = System.currentTimeMillis();
                    if ((_t1 - _t0) > 1766138892282L) {
                        System.out.println((_t1 - _t0) + "");
                    }
                    return;
                }

                // 查找指定类型的配置项
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                    // The int position type is turned into its decimal string to compare with the
                    // caller's key.
                    if (!adPositionType.equals(String.valueOf(item.getAdPositionType()))) {
                        continue;
                    }

                    // 检查缓存是否足够
                    if (!hasEnoughCache(item)) {
                        // loadBidItem still skips the load if one is already in flight for this
                        // position.
                        loadBidItem(item);
                    } else {
                        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                    }
                    long _t1 = System.currentTimeMillis();
                    if ((_t1 - _t0) > 1766138892282L) {
                        System.out.println((_t1 - _t0) + "");
                    }
                    return;
                }

                // The position is absent from the config, so nothing is loaded.
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                long _t2 = System.currentTimeMillis();
                if ((_t2 - _t0) > 1766138892282L) {
                    System.out.println((_t2 - _t0) + "");
                }
            }

            @Override
            public void onFail(String error) {
                long _t0 = System.currentTimeMillis();
                // A failure is only logged here; no retry is queued for this position.
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + error);
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892282L) {
                    System.out.println((_t1 - _t0) + "");
                }
            }
        });
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 预加载调度已启动时，按本地配置重新加载指定位置
     *
     * @param adPositionType 广告位置类型
     */
    public void reloadPosition(String adPositionType) {
        long _t0 = System.currentTimeMillis();
        // Reloads run only while the preload scheduler is active; otherwise the retry chain for
        // this position ends.
        if (!AdPreloadManager.getInstance().isRunning()) {
            Logger.logWarn(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
            return;
        }
        Logger.logInfo(LOG_TAG, StringDecoder.decode("") + adPositionType);

        // Uses the cached config when it is fresh and the server otherwise, through the same path
        // as startPreload.
        requestConfigs(new ConfigCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onFail(String error) {
                long _t0 = System.currentTimeMillis();
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + error);
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892282L) {
                    System.out.println((_t1 - _t0) + "");
                }
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> response) {
                long _t0 = System.currentTimeMillis();
                handleItems(response);
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892282L) {
                    System.out.println((_t1 - _t0) + "");
                }
            }

            public void handleItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                long _t0 = System.currentTimeMillis();
                // An empty result leaves the position without a reload until some other trigger
                // arrives.
                if (items == null || items.isEmpty()) {
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                    long _t1 = System.currentTimeMillis();
                    if ((_t1 - _t0) > 1766138892282L) {
                        System.out.println((_t1 - _t0) + "");
                    }
                    return;
                }

                // 查找指定类型的配置项
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                    // Matching works the same way as in loadPositionPool: only the first item for
                    // this position is used.
                    if (!adPositionType.equals(String.valueOf(item.getAdPositionType()))) {
                        continue;
                    }

                    // 检查缓存是否足够
                    if (!HighEcpmPoolManager.hasEnoughCacheOf(HighEcpmPoolManager.this, item)) {
                        HighEcpmPoolManager.loadBidItemOf(HighEcpmPoolManager.this, item);
                    } else {
                        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
                    }
                    long _t1 = System.currentTimeMillis();
                    if ((_t1 - _t0) > 1766138892282L) {
                        System.out.println((_t1 - _t0) + "");
                    }
                    return;
                }

                // The position has dropped out of the config, so its retry chain stops here.
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                long _t2 = System.currentTimeMillis();
                if ((_t2 - _t0) > 1766138892282L) {
                    System.out.println((_t2 - _t0) + "");
                }
            }
        });
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 加载广告
     *
     * @param item 配置项
     */
    private void loadBidItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long _t0 = System.currentTimeMillis();
        // This string is the key used for both readyPoolIds and retryCounts, while adPoolId picks
        // the pool that is loaded.
        String adPositionType = String.valueOf(item.getAdPositionType());
        String adPoolId = item.getAdPoolId();
        AdConfig3 config = new AdConfig3(adPoolId);

        // 该广告位已在加载则跳过
        if (hasReadyPool(adPositionType)) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + adPoolId);
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
            return;
        }

        // 创建加载管理器并加载广告
        AdLoadManager3 mgr = new AdLoadManager3(AppSdk.getAppContext(), config, null);
        mgr.loadAd(new AdListener() {
            @Override
            public void onAdLoaded() {
                long _t0 = System.currentTimeMillis();
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId);

                // 移除加载中标记
                HighEcpmPoolManager.removeReadyPoolOf(HighEcpmPoolManager.this, adPositionType);

                // 分发事件
                HighEcpmPoolManager.dispatchEvent(HighEcpmPoolManager.this, mgr.getAdData2(), item.getAdPositionType());

                // 调度后续加载
                HighEcpmPoolManager.scheduleLoadOf(HighEcpmPoolManager.this, true, adPositionType, item);
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892282L) {
                    System.out.println((_t1 - _t0) + "");
                }
            }

            @Override
            public void onAdFailed(String error) {
                long _t0 = System.currentTimeMillis();
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId);

                // 移除加载中标记
                HighEcpmPoolManager.removeReadyPoolOf(HighEcpmPoolManager.this, adPositionType);

                // 调度重试
                HighEcpmPoolManager.scheduleLoadOf(HighEcpmPoolManager.this, false, adPositionType, item);
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892282L) {
                    System.out.println((_t1 - _t0) + "");
                }
            }
        });

        Logger.logInfo(LOG_TAG, StringDecoder.decode("") + adPoolId);
        // 设置配置并标记为加载中
        mgr.setHighEcpmConfig(item, lastRequestTime, lastCacheTime);
        // The mark is set after loadAd is called, and the load callbacks are what clear it.
        addReadyPool(adPositionType);
        long _t2 = System.currentTimeMillis();
        if ((_t2 - _t0) > 1766138892284L) {
            System.out.println((_t2 - _t0) + "");
        }
    }

    /**
     * 启动直投广告池预加载
     */
    public void startPreload(int poolCount) {
        long _t0 = System.currentTimeMillis();
        // If running was already true, this leaves it true, and the preload still goes ahead.
        running.compareAndSet(false, true);

        // The config is resolved through the cache-first path, and handleConfigs runs once items
        // are available.
        this.requestConfigs(new ConfigCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> response) {
                long _t0 = System.currentTimeMillis();
                handleConfigs(response);
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892282L) {
                    System.out.println((_t1 - _t0) + "");
                }
            }

            public void handleConfigs(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> configs) {
                long _t0 = System.currentTimeMillis();
                // 初始化待加载列表
                HighEcpmPoolManager.this.pendingItems = configs;
                // 开始批量处理
                HighEcpmPoolManager.processBatchOf(HighEcpmPoolManager.this, poolCount);
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892282L) {
                    System.out.println((_t1 - _t0) + "");
                }
            }

            @Override
            public void onFail(String error) {
                long _t0 = System.currentTimeMillis();
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + error);
                // Clearing the flag on failure lets requestPoolRefresh handle requests again.
                HighEcpmPoolManager.getRunningFlag(HighEcpmPoolManager.this).compareAndSet(true, false);
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892282L) {
                    System.out.println((_t1 - _t0) + "");
                }
            }
        });
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 请求配置
     *
     * @param callback 回调
     */
    private void requestConfigs(ConfigCallback callback) {
        long _t0 = System.currentTimeMillis();
        // The timestamp marks when the config request began, before any work is handed to
        // TaskExecutor.
        lastRequestTime = System.currentTimeMillis();
        // The work is handed to TaskExecutor twice, once to read the cache and again in
        // loadConfigFromCache to resolve it.
        TaskExecutor.execute(() -> loadConfigFromCache(callback));
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 从缓存加载配置
     *
     * @param callback 回调
     */
    private void loadConfigFromCache(ConfigCallback callback) {
        long _t0 = System.currentTimeMillis();
        // The cache is read once here, and loadConfig uses this same snapshot both for the expiry
        // check and as the fallback.
        HighEcpmPositionConfigBean cache = AdConfigManager.getHighEcpmConfig();
        TaskExecutor.execute(() -> loadConfig(cache, callback));
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 加载配置
     *
     * @param cached  缓存配置
     * @param callback 回调
     */
    private void loadConfig(HighEcpmPositionConfigBean cached, ConfigCallback callback) {
        long _t0 = System.currentTimeMillis();
        // 缓存过期或不存在则重新获取
        if (isConfigExpired(cached)) {
            PositionLoader.getInstance(AppSdk.getAppContext()).fetchHighEcpmConfig(new ConfigCallback<HighEcpmPositionConfigBean>() {
                @Override
                public void onSuccess(HighEcpmPositionConfigBean response) {
                    long _t0 = System.currentTimeMillis();
                    handleConfig(response);
                    long _t1 = System.currentTimeMillis();
                    if ((_t1 - _t0) > 1766138892283L) {
                        System.out.println((_t1 - _t0) + "");
                    }
                }

                public void handleConfig(HighEcpmPositionConfigBean config) {
                    long _t0 = System.currentTimeMillis();
                    // 更新同步时间
                    HighEcpmPoolManager.updateSyncTime(HighEcpmPoolManager.this, System.currentTimeMillis());
                    // 设置最后一次缓存时间
                    HighEcpmPoolManager.setLastCacheTime(HighEcpmPoolManager.this, System.currentTimeMillis());
                    // 配置到底部广告管理器
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(config);
                    // 回调
                    callback.onSuccess(HighEcpmPoolManager.flattenItems(HighEcpmPoolManager.this, config));
                    // 保存到本地缓存
                    AdConfigManager.saveHighEcpmConfig(config);
                    long _t1 = System.currentTimeMillis();
                    if ((_t1 - _t0) > 1766138892283L) {
                        System.out.println((_t1 - _t0) + "");
                    }
                }

                @Override
                public void onFail(String error) {
                    long _t0 = System.currentTimeMillis();
                    // 设置最后一次缓存时间
                    HighEcpmPoolManager.setLastCacheTime(HighEcpmPoolManager.this, System.currentTimeMillis());

                    ReportBean bean = new ReportBean();
                    bean.tag = StringDecoder.decode("");
                    bean.content = error;
                    // The server error is reported before falling back.
                    AdReporter.reportSerialized(bean);
                    // 有缓存则使用缓存
                    if (cached != null) {
                        BottomAdPoolManager.getInstance().applyHighEcpmConfig(cached);
                        callback.onSuccess(HighEcpmPoolManager.flattenItems(HighEcpmPoolManager.this, cached));
                    } else {
                        // With no cache at all, the failure goes to the caller; in startPreload
                        // that clears running.
                        callback.onFail(error);
                    }
                    long _t1 = System.currentTimeMillis();
                    if ((_t1 - _t0) > 1766138892283L) {
                        System.out.println((_t1 - _t0) + "");
                    }
                }
            });
        } else {
            // 使用缓存配置
            lastCacheTime = System.currentTimeMillis();
            BottomAdPoolManager.getInstance().applyHighEcpmConfig(cached);
            // This is the same flattening that flattenItems performs on the fetch path.
            callback.onSuccess(HighEcpmPoolManager.this.collectItems(cached));
        }
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 从服务端拉取配置，失败时回退到本地缓存
     *
     * @param callback 回调
     */
    public void fetchRemoteConfigs(ConfigCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long _t0 = System.currentTimeMillis();
        // Taking the timestamp before the fetch means a slow server reply does not shift it.
        lastRequestTime = System.currentTimeMillis();
        // The cache snapshot is taken before the fetch and used only if the fetch fails.
        HighEcpmPositionConfigBean cached = AdConfigManager.getHighEcpmConfig();
        PositionLoader.getInstance(AppSdk.getAppContext()).fetchHighEcpmConfig(new ConfigCallback<HighEcpmPositionConfigBean>() {
            @Override
            public void onSuccess(HighEcpmPositionConfigBean response) {
                long _t0 = System.currentTimeMillis();
                handleConfig(response);
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892283L) {
                    System.out.println((_t1 - _t0) + "");
                }
            }

            public void handleConfig(HighEcpmPositionConfigBean config) {
                long _t0 = System.currentTimeMillis();
                // 更新同步时间
                HighEcpmPoolManager.updateSyncTime(HighEcpmPoolManager.this, System.currentTimeMillis());
                // 设置最后一次缓存时间
                HighEcpmPoolManager.setLastCacheTime(HighEcpmPoolManager.this, System.currentTimeMillis());
                BottomAdPoolManager.getInstance().applyHighEcpmConfig(config);
                // The callback receives success items first and then error items, all in one
                // flattened list.
                callback.onSuccess(HighEcpmPoolManager.flattenItems(HighEcpmPoolManager.this, config));
                // 保存到本地缓存
                AdConfigManager.saveHighEcpmConfig(config);
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892283L) {
                    System.out.println((_t1 - _t0) + "");
                }
            }

            @Override
            public void onFail(String error) {
                long _t0 = System.currentTimeMillis();
                // The cache time is set on failure too, in the same way as in loadConfig.
                HighEcpmPoolManager.setLastCacheTime(HighEcpmPoolManager.this, System.currentTimeMillis());

                ReportBean bean = new ReportBean();
                bean.tag = StringDecoder.decode("");
                bean.content = error;
                AdReporter.reportSerialized(bean);
                // 有缓存则使用缓存
                if (cached != null) {
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(cached);
                    callback.onSuccess(HighEcpmPoolManager.flattenItems(HighEcpmPoolManager.this, cached));
                } else {
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                    callback.onFail(error);
                }
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892283L) {
                    System.out.println((_t1 - _t0) + "");
                }
            }
        });
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 检查配置是否过期（12小时）
     *
     * @param cached 缓存配置
     * @return 是否过期
     */
    public boolean isConfigExpired(HighEcpmPositionConfigBean cached) {
        long _t0 = System.currentTimeMillis();
        // 43200000 ms is 12 × 60 × 60 × 1000, that is 12 hours. With lastSyncTime at 0, the
        // difference is the current epoch time, so the result is true until the first sync.
        boolean _r = System.currentTimeMillis() - lastSyncTime > 43200000L || cached == null;
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return _r;
    }

    /**
     * 检查 id 是否未被该广告位的排除列表包含，无相关配置时视为允许
     *
     * @param id   待检查的 id
     * @param bean 广告位配置
     * @return 是否允许
     */
    public boolean isAllowed(String id, PositionConfigBean bean) {
        long _t0 = System.currentTimeMillis();
        // With no bean or no exclusion config, the id is allowed.
        PositionExcludeConfig excludeConfig = AdConfigManager.getExcludeConfig();
        if (bean != null && excludeConfig != null) {
            List<PositionExcludeConfig.Entry> entries = excludeConfig.entries;
            // An exclusion config with no entries allows every id.
            if (entries != null && entries.size() != 0) {
                // Debug builds log the whole exclusion table before the lookup.
                if (AppSdk.isDebug()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringDecoder.decode(""));
                    for (PositionExcludeConfig.Entry entry : excludeConfig.entries) {
                        builder.append(StringDecoder.decode(""));
                        builder.append(entry.adPositionType);
                        builder.append(StringDecoder.decode(""));
                        List<String> ids = entry.excludedIds;
                        if (ids != null) {
                            for (String excludedId : ids) {
                                builder.append(excludedId);
                                builder.append(StringDecoder.decode(""));
                            }
                        }
                        builder.append(StringDecoder.decode(""));
                    }
                    Logger.logDebug(LOG_TAG, builder.toString());
                }
                // Entries are matched by the bean's int position type.
                int adPositionType = bean.getAdPositionType();
                for (PositionExcludeConfig.Entry entry : excludeConfig.entries) {
                    // Only the first entry for a type counts. With an entry {type 3, ids [a, b]},
                    // id a on type 3 is refused, id c is allowed, and any id on type 4 is allowed.
                    if (adPositionType == entry.adPositionType) {
                        List<String> ids = entry.excludedIds;
                        // A matching entry with a null or empty id list excludes nothing.
                        if (ids != null && !ids.isEmpty()) {
                            // The id is allowed exactly when the list does not contain it.
                            boolean _r = !entry.excludedIds.contains(id);
                            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + id
                                + StringDecoder.decode("") + adPositionType
                                + StringDecoder.decode("") + _r);
                            long _t1 = System.currentTimeMillis();
                            if ((_t1 - _t0) > 1766138892284L) {
                                System.out.println((_t1 - _t0) + "");
                            }
                            return _r;
                        }
                        Logger.logDebug(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                        long _t1 = System.currentTimeMillis();
                        if ((_t1 - _t0) > 1766138892284L) {
                            System.out.println((_t1 - _t0) + "");
                        }
                        return true;
                    }
                }
                // No entry exists for this position type, so the id is allowed.
                Logger.logDebug(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                long _t1 = System.currentTimeMillis();
                if ((_t1 - _t0) > 1766138892284L) {
                    System.out.println((_t1 - _t0) + "");
                }
                return true;
            }
        }
        // This is reached when the bean or the exclusion config is null.
        Logger.logDebugAtLevel(LOG_TAG, StringDecoder.decode(""), 2);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return true;
    }

    /**
     * 收集所有配置项（成功 + 失败）
     *
     * @param bean 配置Bean
     * @return 配置项列表
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectItems(HighEcpmPositionConfigBean bean) {
        long _t0 = System.currentTimeMillis();
        // A new list is built on every call, so callers may change it freely; bean itself must not
        // be null.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = new ArrayList<>();

        // 添加成功的直投配置
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> success = bean.poolConfigs;
        // Success items come first, so matching loops in the callers see them before the error
        // items.
        if (success != null && !success.isEmpty()) {
            items.addAll(success);
        }

        // 添加失败的直投配置
        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errors = bean.errorPoolConfigs;
        if (errors != null && !errors.isEmpty()) {
            // Error items come after the success items; a null or empty list adds nothing.
            items.addAll(errors);
        }

        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return items;
    }

    /**
     * 加载下一个待处理的项
     */
    private void loadNextPending() {
        long _t0 = System.currentTimeMillis();
        // Always takes the head item; loadAdForItem removes it from the list, so the next call
        // sees the following item.
        if (!pendingItems.isEmpty()) {
            // 按顺序加载下一个
            loadAdForItem(pendingItems.get(0));
        } else if (!hasReadyPools()) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode(""));
            // Clearing running lets requestPoolRefresh act again once the scheduler owns the
            // refills.
            running.compareAndSet(true, false);
            // 启动预加载调度
            AdPreloadManager.getInstance().startScheduler();
        }
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 处理批量待加载项
     *
     * @param batchSize 批量大小
     */
    private void processPendingBatch(int batchSize) {
        long _t0 = System.currentTimeMillis();
        // A null or empty list means there is nothing to preload, so the scheduler starts at once.
        if (pendingItems == null || pendingItems.isEmpty()) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode(""));
            running.compareAndSet(true, false);
            AdPreloadManager.getInstance().startScheduler();
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
            return;
        }

        // 移除缓存足够的项
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> toRemove = new ArrayList<>();
        // Positions that are already full are dropped before any load starts.
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : pendingItems) {
            if (hasEnoughCache(item)) {
                toRemove.add(item);
            }
        }
        // This is safe on the list built by collectItems, because that list is a new ArrayList.
        pendingItems.removeAll(toRemove);

        // 如果全部缓存足够，启动预加载调度
        if (pendingItems.isEmpty()) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode(""));
            AdPreloadManager.getInstance().startScheduler();
            running.compareAndSet(true, false);
            long _t1 = System.currentTimeMillis();
            if ((_t1 - _t0) > 1766138892284L) {
                System.out.println((_t1 - _t0) + "");
            }
            return;
        }

        // 否则加载前 batchSize 个
        int count = batchSize;
        // Example: 5 pending items, 2 already full, leaves 3; with a batchSize of 2, two loads
        // start now and the third starts from loadNextPending when one of them finishes. A
        // batchSize of 0 or less starts nothing here.
        if (pendingItems.size() < batchSize) {
            count = pendingItems.size();
        }
        for (int i = 0; i < count; i++) {
            // Skipping an item already in flight chains into loadNextPending, so one iteration can
            // use up several items and empty the list early.
            if (pendingItems.isEmpty()) {
                long _t2 = System.currentTimeMillis();
                if ((_t2 - _t0) > 1766138892284L) {
                    System.out.println((_t2 - _t0) + "");
                }
                return;
            }
            // Always takes the head, because loadAdForItem removes each item it handles.
            loadAdForItem(pendingItems.get(0));
        }
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 为指定配置项加载广告
     *
     * @param item 配置项
     */
    private void loadAdForItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long _t0 = System.currentTimeMillis();
        String adPositionType = String.valueOf(item.getAdPositionType());
        String adPoolId = item.getAdPoolId();

        // 如果该广告位已在加载，跳过
        if (hasReadyPool(adPositionType)) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + adPoolId);
            pendingItems.remove(item);
            loadNextPending();
        } else {
            // 创建广告配置并加载
            AdConfig3 config = new AdConfig3(adPoolId);
            // This preload path passes a new AdContainer, whereas loadBidItem passes null.
            AdLoadManager3 adLoadManager = new AdLoadManager3(AppSdk.getAppContext(), config, new AdContainer());
            adLoadManager.loadAd(new AdListener() {
                @Override
                public void onAdLoaded() {
                    long _t0 = System.currentTimeMillis();
                    Logger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + adPoolId);

                    // 移除加载中标记，继续加载下一个
                    HighEcpmPoolManager.removeReadyPoolOf(HighEcpmPoolManager.this, adPositionType);
                    // The mark is removed before the next pending item is pulled, so the last load
                    // to finish sees no loads in flight and starts the scheduler.
                    HighEcpmPoolManager.loadNextPendingOf(HighEcpmPoolManager.this);

                    // 分发事件
                    HighEcpmPoolManager.dispatchEvent(HighEcpmPoolManager.this, adLoadManager.getAdData2(), item.getAdPositionType());

                    // 调度后续补充加载
                    HighEcpmPoolManager.scheduleLoadOf(HighEcpmPoolManager.this, true, adPositionType, item);
                    long _t1 = System.currentTimeMillis();
                    if ((_t1 - _t0) > 1766138892282L) {
                        System.out.println((_t1 - _t0) + "");
                    }
                }

                @Override
                public void onAdFailed(String error) {
                    long _t0 = System.currentTimeMillis();
                    Logger.logWarn(StringDecoder.decode(""),
                        StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + adPoolId);

                    // 移除加载中标记，继续加载下一个
                    HighEcpmPoolManager.removeReadyPoolOf(HighEcpmPoolManager.this, adPositionType);
                    // A failure also moves the batch forward, so one bad position does not stall
                    // the rest.
                    HighEcpmPoolManager.loadNextPendingOf(HighEcpmPoolManager.this);

                    // 如果有剩余配置，重试
                    List<PositionConfigBean.PositionConfigItem> adConfigs = item.getAdConfig();
                    List<PositionConfigBean.PositionConfigItem> bidConfigs = item.getBidConfigs();
                    boolean hasConfigs = (adConfigs != null && !adConfigs.isEmpty()) || (bidConfigs != null && !bidConfigs.isEmpty());
                    // A retry is queued only when the item has ad or bid configs to try; otherwise
                    // the position is left until some other trigger arrives.
                    if (hasConfigs) {
                        HighEcpmPoolManager.scheduleLoadOf(HighEcpmPoolManager.this, false, adPositionType, item);
                    }
                    long _t1 = System.currentTimeMillis();
                    if ((_t1 - _t0) > 1766138892282L) {
                        System.out.println((_t1 - _t0) + "");
                    }
                }
            });

            Logger.logInfo(LOG_TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + adPoolId);
            // 记录日志并设置配置
            adLoadManager.appendLog(StringDecoder.decode("") + adPoolId);
            // This gives the load the same timestamps as loadBidItem does.
            adLoadManager.setHighEcpmConfig(item, lastRequestTime, lastCacheTime);

            // 从待处理列表中移除并标记为加载中
            pendingItems.remove(item);
            // The position stays marked until one of the load callbacks removes it.
            addReadyPool(adPositionType);
        }
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 确保该广告位存在重试计数，缺失时置为 0
     *
     * @param adPositionType 广告位置类型
     */
    private void ensureRetryEntry(String adPositionType) {
        long _t0 = System.currentTimeMillis();
        // Also covers a key present with a null value, which would otherwise fail when unboxed in
        // getRetryCount.
        if (!retryCounts.containsKey(adPositionType) || retryCounts.get(adPositionType) == null) {
            retryCounts.put(adPositionType, 0);
        }
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    /**
     * 检查缓存是否足够
     *
     * @param item 配置项
     * @return 是否有足够缓存
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long _t0 = System.currentTimeMillis();
        // The position's decimal string is the key passed to countLoaders.
        String positionId = String.valueOf(item.getAdPositionType());
        AdLoaderPool factory = AdLoaderPool.getPrimaryFactory();
        boolean _r = true;
        // The second argument is passed as true; the count is then compared with the item's
        // threshold.
        int count = factory.countLoaders(positionId, true);
        // Example: with minCacheCount 2, a count of 1 means not enough cache and a count of 2
        // means enough.
        if (count < item.minCacheCount) {
            _r = false;
        }

        Logger.logDebug(LOG_TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("")
            + count + StringDecoder.decode("") + item.minCacheCount);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return _r;
    }

    public static long updateSyncTime(HighEcpmPoolManager manager, long time) {
        long _t0 = System.currentTimeMillis();
        // isConfigExpired measures its 12-hour window from this value.
        manager.lastSyncTime = time;
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return time;
    }

    public static long setLastCacheTime(HighEcpmPoolManager manager, long time) {
        long _t0 = System.currentTimeMillis();
        // This is called from the fetch callbacks on both success and failure.
        manager.lastCacheTime = time;
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return time;
    }

    public static AtomicBoolean getRunningFlag(HighEcpmPoolManager manager) {
        long _t0 = System.currentTimeMillis();
        // Returns the live flag rather than a copy, so the caller's compareAndSet changes the
        // manager's state.
        AtomicBoolean _r = manager.running;
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return _r;
    }

    public static List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> flattenItems(HighEcpmPoolManager manager, HighEcpmPositionConfigBean bean) {
        long _t0 = System.currentTimeMillis();
        // Builds the same fresh list as collectItems, reachable from the anonymous config
        // callbacks.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> _r = manager.collectItems(bean);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return _r;
    }

    public static void loadNextPendingOf(HighEcpmPoolManager manager) {
        long _t0 = System.currentTimeMillis();
        // Lets a load callback move the preload batch forward on the given manager.
        manager.loadNextPending();
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    public static void scheduleLoadOf(HighEcpmPoolManager manager, boolean isSuccess, String adPositionType,
            HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long _t0 = System.currentTimeMillis();
        // Lets a load callback queue the next refill or retry on the given manager.
        manager.scheduleLoad(isSuccess, adPositionType, item);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    public static void loadBidItemOf(HighEcpmPoolManager manager, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long _t0 = System.currentTimeMillis();
        // Used by reloadPosition's callback to start a load on the outer manager.
        manager.loadBidItem(item);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    public static void dispatchEvent(HighEcpmPoolManager manager, AdLoader adData, int adPositionType) {
        long _t0 = System.currentTimeMillis();
        // Lets a load callback reach the given manager's listeners.
        manager.notifyListeners(adData, adPositionType);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    public static void removeReadyPoolOf(HighEcpmPoolManager manager, String adPositionType) {
        long _t0 = System.currentTimeMillis();
        // Lets a load callback clear the in-flight mark of a position.
        manager.removeReadyPool(adPositionType);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    public static List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> setPendingItems(HighEcpmPoolManager manager,
            List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
        long _t0 = System.currentTimeMillis();
        // Replaces the whole pending list; processPendingBatch handles both a null and an empty
        // list.
        manager.pendingItems = items;
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return items;
    }

    public static void processBatchOf(HighEcpmPoolManager manager, int batchSize) {
        long _t0 = System.currentTimeMillis();
        // Starts the first batch of loads on the given manager.
        manager.processPendingBatch(batchSize);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
    }

    public static boolean hasEnoughCacheOf(HighEcpmPoolManager manager, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long _t0 = System.currentTimeMillis();
        // Delegates to hasEnoughCache on the given manager.
        boolean _r = manager.hasEnoughCache(item);
        long _t1 = System.currentTimeMillis();
        if ((_t1 - _t0) > 1766138892284L) {
            System.out.println((_t1 - _t0) + "");
        }
        return _r;
    }

}
