/*
 * Decides which cached ad loaders to load again, and keeps the ad repository refreshed once per
 * day. loadAds checks the scene and ad type against the ad config through isAdEnabled. It then
 * gathers loaders matching the scene, channel and position from four AdLoaderPool factories into
 * one map, keyed by cache key or loader id, and starts a new AdLoadManager3 for each entry that
 * isLoaderValid accepts. updateConfig saves config to AdRepository, then checkAndReload queues
 * preloadAsync when lastUpdateTime falls on another day. The static isLoading flag lets only one
 * loadAds pass run at a time, and lastUpdateTime is shared between the caller's thread and the
 * TaskExecutor thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.dalritro.pipi.wallpaper.base.ad.AdTag;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告预加载调度器
 */
public class AdPreloader {

    /**
     * Tag passed to every Logger call in this class.
     */
    public static final String logTag = StringDecoder.decode("");

    /**
     * Set by compareAndSet in loadAds for the length of one collection-and-load pass, so a call
     * that arrives meanwhile is skipped, not queued.
     */
    private static final AtomicBoolean isLoading = new AtomicBoolean();
    /**
     * Written inside the preloadAsync task and read by checkAndReload, often on different threads,
     * hence volatile; it holds 0 until the first preloadAsync task runs.
     */
    private static volatile long lastUpdateTime;

    /**
     * loadAds and collectLoaders take parameters with this name and with channel's name, and
     * inside those methods the parameters shadow these fields.
     */
    public static String sceneKey = "";
    public static String channel = "";

    /**
     * 收集指定场景、渠道和广告位 ID 的广告加载器
     *
     * @param collection       待搜集的通用广告加载器集合
     * @param scene            广告场景
     * @param channel          渠道
     * @param positionId       广告位
     * @param map              数据累积的 Map
     * @param adMapDebugHeader 当前数据 Map 的调试标志
     */
    private static void collectLoaders(Collection<? extends SortedSet<LoaderHolder>> collection, String scene, String channel, String positionId, ArrayMap<String, AdLoader> map, String adMapDebugHeader) {
        // Adds every loader in the given sets that matches the scene, channel and position to map,
        // and marks each one used; the caller owns map and may pass it through several calls.
        long startTime = System.currentTimeMillis();
        // With no sets, only a log line is written and map is left as it was.
        if (collection == null || collection.isEmpty()) {
            Logger.logInfo(logTag, StringDecoder.decode("") + adMapDebugHeader + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return;
        }
        // Tracks only whether this call matched anything, for the log line after the loops.
        boolean collected = false;
        for (SortedSet<LoaderHolder> loaderSet : collection) {
            // Null sets, holders and loaders are skipped without logging.
            if (loaderSet == null) {
                continue;
            }
            for (LoaderHolder holder : loaderSet) {
                if (holder == null) {
                    continue;
                }
                AdLoader loader = holder.loader;
                if (loader == null) {
                    continue;
                }
                final String _positionId = loader.getPositionId();
                final String _channel = loader.getAdInfo().getChannel();
                // All three must match. Because equals is called on the parameters, scene,
                // positionId and channel must be non-null, while null values on the loader side
                // just fail the match. If getConfig() or getAdInfo() returns null, this line
                // throws.
                if (scene.equals(loader.getConfig().getStgId()) && positionId.equals(_positionId) && channel.equals(_channel)) {
                    String key;
                    // The cache key wins when present; a loader with a null cache key is stored
                    // under its loader id instead.
                    if (TextUtils.isEmpty(loader.getCacheKey())) {
                        key = loader.getLoaderId();
                    } else {
                        key = loader.getCacheKey();
                    }
                    Logger.logWarn(logTag, StringDecoder.decode("") + adMapDebugHeader + StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + _channel);
                    // 标记广告加载器为正在被使用
                    loader.markUsed();
                    loader.addState(8);
                    // 将正确的加载器收进数据集合
                    map.put(key, loader);
                    collected = true;
                }
            }
        }
        // Logged per call, so one loadAds pass can log this up to four times.
        if (!collected) {
            Logger.logDebug(logTag, StringDecoder.decode("") + adMapDebugHeader + StringDecoder.decode("") + channel + StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1766138892328L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 异步记录更新时间并刷新广告数据
     */
    public static void preloadAsync() {
        long startTime = System.currentTimeMillis();
        // The work runs on TaskExecutor and this method returns at once.
        TaskExecutor.execute(() -> {
            long startTime2 = System.currentTimeMillis();
            // 记录本次更新时间
            lastUpdateTime = TimeUtils2.now();
            // Persisting comes before refresh, so the repository's current state is saved before
            // it is reloaded.
            persistCache();
            AdRepository.getInstance().refresh();
            long endTime = System.currentTimeMillis() - startTime2;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
        });
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1766138892328L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 广告场景启用状态检查与预加载触发.
     * 仅当场景已启用且渠道不为空时，才从各加载器池收集匹配的加载器并执行加载.
     *
     * @param context      上下文对象
     * @param sceneKey     广告场景标识符
     * @param channel      广告渠道标识
     * @param positionId   广告位标识
     * @param adType       广告类型代码
     * @param switchEnable 是否需要检查场景的开关状态
     */
    public static void loadAds(Context context, String sceneKey, String channel, String positionId, int adType, boolean switchEnable) {
        long startTime = System.currentTimeMillis();
        // A scene that is off, or an ad type not listed, ends here with nothing loaded; the log is
        // written only when channel is non-empty.
        if (!isAdEnabled(sceneKey, adType, switchEnable)) {
            if (!TextUtils.isEmpty(channel)) {
                Logger.logDebug(logTag, StringDecoder.decode("") + sceneKey + StringDecoder.decode("") + adType + StringDecoder.decode("") + StringDecoder.decode(switchEnable ? "" : "") + StringDecoder.decode(""));
            }
        } else if (!TextUtils.isEmpty(channel)) {
            Logger.logDebug(logTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + channel);
            // Only the thread that flips the flag from false to true collects and loads; a
            // concurrent caller takes the else branch and returns.
            if (isLoading.compareAndSet(false, true)) {
                // A new map per pass; its keys merge duplicates across the four pools.
                ArrayMap<String, AdLoader> map = new ArrayMap<>();
                Logger.logDebug(logTag, StringDecoder.decode(""));
                // Pool order is secondary, primary, tertiary, fallback; on a key clash the later
                // pool's loader is the one kept.
                collectLoaders(AdLoaderPool.getSecondaryFactory().getAllSets(), sceneKey, channel, positionId, map, StringDecoder.decode(""));
                Logger.logDebug(logTag, StringDecoder.decode(""));
                collectLoaders(AdLoaderPool.getPrimaryFactory().getAllSets(), sceneKey, channel, positionId, map, StringDecoder.decode(""));
                Logger.logDebug(logTag, StringDecoder.decode(""));
                collectLoaders(AdLoaderPool.getTertiaryFactory().getAllSets(), sceneKey, channel, positionId, map, StringDecoder.decode(""));
                Logger.logDebug(logTag, StringDecoder.decode(""));
                collectLoaders(AdLoaderPool.getFallbackFactory().getAllSets(), sceneKey, channel, positionId, map, StringDecoder.decode(""));
                // Loads run synchronously here, so isLoading stays set until every valid loader
                // has been started.
                showLoaders(context, map);
                // The flag is cleared only on normal completion; if anything above throws, it
                // stays set, and every later call takes the else branch.
                isLoading.set(false);
                Logger.logDebug(logTag, StringDecoder.decode(""));
            } else {
                Logger.logDebug(logTag, StringDecoder.decode(""));
            }
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1766138892328L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 判断广告加载器是否有效
     *
     * @param adLoader 广告加载器
     * @return 判断广告加载器是否有效
     */
    private static boolean isLoaderValid(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // Each check below returns false on its first hit, logging the loader id and position id;
        // only a loader that passes every check returns true.
        if (adLoader == null || adLoader.getAdRequest() == null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        // All checks read the loader's current request object, not the loader itself.
        AdLoadManager3 adLoadManager = adLoader.getAdRequest();
        // 检查广告数据是否过期
        if (adLoadManager.isExpired()) {
            Logger.logInfo(logTag, StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        // This and the next check reject on flags held by the request alone, before any pool is
        // consulted.
        if (adLoadManager.hasFlagBit1024()) {
            Logger.logInfo(logTag, StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        if (adLoadManager.isInterstitialEnabled()) {
            Logger.logInfo(logTag, StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        // 检查各加载器池中是否已有对应的加载器
        if (AdLoaderPool.getSecondaryFactory().hasAvailableLoader(adLoadManager.getAdUnitId())) {
            Logger.logInfo(logTag, StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        // True only when a callback exists and reports isNotified. In that case the primary-pool
        // check is skipped, so a notified request cannot be rejected by that pool.
        boolean matchNotify = adLoadManager.getCallback() != null && adLoadManager.getCallback().isNotified();
        // The primary pool is asked with true, while the fallback check below passes false.
        if (!matchNotify && AdLoaderPool.getPrimaryFactory().hasLoaderFor(adLoadManager.getStateCode(), true)) {
            Logger.logInfo(logTag, StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        // The tertiary pool is asked with three values from the request: status text, ad key and
        // position key.
        if (AdLoaderPool.getTertiaryFactory().checkLoader(adLoadManager.getStatusText(), adLoadManager.getAdKey(), adLoadManager.getPositionKey())) {
            Logger.logInfo(logTag, StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        if (AdLoaderPool.getFallbackFactory().hasLoaderFor(adLoadManager.getStateText(), false)) {
            Logger.logInfo(logTag, StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1766138892328L) {
            System.out.println(endTime + "");
        }
        return true;
    }

    /**
     * 为指定的广告加载器创建并启动加载任务
     *
     * @param context  上下文
     * @param adLoader 广告加载器
     */
    private static void showLoader(Context context, AdLoader adLoader) {
        // Starts a load for the loader's id without touching the loader object itself.
        long startTime = System.currentTimeMillis();
        // A null context or loader returns without loading or logging.
        if (context == null || adLoader == null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return;
        }
        Logger.logInfo(logTag, StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode(""));
        // A new config and manager are built from the loader id alone; the request returned by
        // adLoader.getAdRequest() is not reused here.
        AdConfig3 config = new AdConfig3(adLoader.getLoaderId());
        AdLoadManager3 adLoadManager = new AdLoadManager3(context, config);
        // The manager is not kept, so this method has no handle on the load once it is started.
        adLoadManager.load();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1766138892328L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 更新配置，并在需要时重新刷新
     */
    public static void updateConfig(String remoteConfig, String localConfig, String currentDate) {
        // Saves the config, then may trigger the daily refresh.
        long startTime = System.currentTimeMillis();
        // The save finishes before checkAndReload runs, so any refresh it queues starts after the
        // new config is stored.
        AdRepository.getInstance().save(remoteConfig, localConfig, currentDate);
        checkAndReload();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1766138892328L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 查看是否支持展示该广告位的广告
     *
     * @return 如果支持返回 true, 否则返回 false
     */
    public static boolean checkAvailable(String scene, String action) {
        // Answers entirely from AdRepository; no config or pool lookup happens here.
        long startTime = System.currentTimeMillis();
        boolean available = AdRepository.getInstance().isAvailable(scene, action);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1766138892328L) {
            System.out.println(endTime + "");
        }
        return available;
    }

    /**
     * 广告位是否开启
     *
     * @param sceneKey     广告场景标识符
     * @param adType       广告类型代码
     * @param switchEnable 是否需要检查场景的开关状态
     * @return 广告是否已开启
     */
    public static boolean isAdEnabled(String sceneKey, int adType, boolean switchEnable) {
        // Returns true for the first config item whose scene equals sceneKey and whose adTypes
        // contains adType, provided the item is enabled or switchEnable is false.
        long startTime = System.currentTimeMillis();
        // An empty scene key or an ad type of zero or less is never enabled.
        if (TextUtils.isEmpty(sceneKey) || adType <= 0) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        AdConfig2 config = AdConfigManager.getAdConfig();
        if (config == null) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        AdConfig2.AdConfigGroup configGroup = config.group;
        // A missing group, a null list and an empty list all give false.
        List<AdConfig2.AdConfigItem2> adConfigItemList = configGroup != null ? configGroup.items : null;
        if (adConfigItemList == null || adConfigItemList.size() <= 0) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return false;
        }
        // An item with the right scene but without adType does not end the search. For example,
        // with items {scene A, types [1]} and {scene A, types [2], enabled}, adType 2 is decided
        // by the second item.
        for (AdConfig2.AdConfigItem2 adConfigItem : adConfigItemList) {
            if (sceneKey.equals(adConfigItem.scene)) {
                List<Integer> adPositionList = adConfigItem.adTypes;
                // contains boxes adType to Integer, so it compares by value.
                if (adPositionList != null && adPositionList.contains(adType)) {
                    // When the switch is not checked, being listed is enough, even for a disabled
                    // item.
                    if (!switchEnable) {
                        long endTime = System.currentTimeMillis() - startTime;
                        if (endTime > 1766138892328L) {
                            System.out.println(endTime + "");
                        }
                        return true;
                    }
                    if (adConfigItem.enabled) {
                        long endTime = System.currentTimeMillis() - startTime;
                        if (endTime > 1766138892328L) {
                            System.out.println(endTime + "");
                        }
                        return true;
                    } else {
                        long endTime = System.currentTimeMillis() - startTime;
                        if (endTime > 1766138892328L) {
                            System.out.println(endTime + "");
                        }
                        return false;
                    }
                }
            }
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1766138892328L) {
            System.out.println(endTime + "");
        }
        // No item lists both the scene and the type.
        return false;
    }

    /**
     * 若上次更新与当前时间不在同一天，则重新异步刷新广告数据.
     */
    private static void checkAndReload() {
        long startTime = System.currentTimeMillis();
        // Compares the last refresh time with now; before any refresh, lastUpdateTime is 0.
        if (!TimeUtils2.isSameDay(lastUpdateTime, TimeUtils2.now())) {
            Logger.logDebug(logTag, StringDecoder.decode(""));
            // Only queues the task; this method returns before the refresh runs.
            preloadAsync();
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1766138892328L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 持久化缓存
     */
    private static void persistCache() {
        long startTime = System.currentTimeMillis();
        // Delegates the whole persist step to AdRepository, synchronously on the calling thread.
        AdRepository.getInstance().persist();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1766138892328L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 对广告组中有效的加载器执行加载任务
     *
     * @param context 上下文
     * @param adMap   广告组集合
     */
    private static void showLoaders(Context context, ArrayMap<String, AdLoader> adMap) {
        // Loads each map entry that passes isLoaderValid; the map is only read here.
        long startTime = System.currentTimeMillis();
        // A null or empty map returns without logging.
        if (adMap == null || adMap.isEmpty()) {
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1766138892328L) {
                System.out.println(endTime + "");
            }
            return;
        }
        boolean preloadPerformed = false;
        // Each key is visited once, so a loader replaced during collection is never validated or
        // loaded.
        for (String adKey : adMap.keySet()) {
            AdLoader adLoader = adMap.get(adKey);
            if (adLoader != null && isLoaderValid(adLoader)) {
                preloadPerformed = true;
                showLoader(context, adLoader);
            }
        }
        // Logged when the map had entries but none passed validation.
        if (!preloadPerformed) {
            Logger.logDebug(logTag, StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1766138892328L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * 预加载一个广告位：只加载，广告留在缓存里等下次展示
     */
    public static void preload(Activity activity, AdTag adTag) {
        // Goes straight to the slot builder, bypassing loadAds: there is no isAdEnabled check, no
        // isLoading guard and no pool collection.
        new AdSlot2.AdSlotBuilder(adTag).preloadOnly().skipChecks().build().loadAd(activity);
    }
}
