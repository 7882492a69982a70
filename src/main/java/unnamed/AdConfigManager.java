/*
 * Keeps the ad module's configuration and show-count data in MMKV stores as fastjson strings, with
 * static in-memory caches in front of the most-read values. Position configs go through a 20-entry
 * LRU cache backed by one MMKV store, and a plain map serves as a last fallback. The ad source
 * config and the high-eCPM config each sit in a volatile field that is filled from storage on the
 * first successful read. Show-count objects are read back with their maps guaranteed non-null, and
 * they are written back on TaskExecutor. Playlist snapshot calls are passed straight to
 * PlaylistCache.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告数据缓存管理器
 * 用于管理广告数据的存储、读取和缓存策略
 */
public class AdConfigManager {
    /**
     * 广告位缓存
     */
    private static final String positionStoreName = StringDecoder.decode("");
    /**
     * 通用 MMKV 存储
     */
    private static final String showCountStoreName = StringDecoder.decode("");
    /**
     * 广告源数据存储
     */
    private static final String adConfigKey = StringDecoder.decode("");
    /**
     * 广告源数据更新时间
     */
    private static final String lastUpdateTimeKey = StringDecoder.decode("");
    /**
     * 字符串 map 的存储名和键
     */
    private static final String stringMapKey = StringDecoder.decode("");
    /**
     * 广告源 ID 配置列表
     */
    private static final String adSourceListKey = StringDecoder.decode("");

    /**
     * 高 ECPM 配置缓存
     */
    private static final String highEcpmConfigKey = StringDecoder.decode("");

    /**
     * 广告位当前展示次数数据存储
     */
    private static final String positionShowCountKey = StringDecoder.decode("");

    /**
     * 广告类型当前展示次数数据
     */
    private static final String typeShowCountKey = StringDecoder.decode("");

    /**
     * 广告源当前展示次数数据
     */
    private static final String sourceShowCountKey = StringDecoder.decode("");

    public static final String configVersionKey = StringDecoder.decode("");

    /**
     * 内存缓存
     **/
    private static final Set<String> excludedPositionIds = new HashSet<>();
    /**
     * Filled only by cachePositionConfig and read only by findPositionConfig, after the LRU cache
     * and the MMKV store have both missed. It lives only for the life of the process and is never
     * written to storage.
     */
    private static final Map<String, PositionConfigBean> memoryPositionConfigs = new HashMap<>();
    /**
     * Set by getAdConfig after a storage read and by saveAdConfig. loadAdConfig reads it but never
     * assigns it, so a load through that method leaves later calls still going to storage.
     */
    private static volatile AdConfig2 cachedAdConfig = null;
    /**
     * Set as soon as saveHighEcpmConfig schedules its write, and by getHighEcpmConfig after a
     * storage read. A stored value that parses to null leaves it null, so the next call reads
     * storage again.
     */
    private static volatile HighEcpmPositionConfigBean cachedHighEcpmConfig = null;
    /**
     * With the default sizeOf each entry counts as one, so adding a 21st key evicts the least
     * recently used one. Evicted configs are still served from the MMKV store by
     * getPositionConfig.
     */
    private static volatile LruCache<String, PositionConfigBean> positionConfigCache = new LruCache<>(20);
    /**
     * Stays null until refreshDeviceId runs, so getDeviceId returns null before that call.
     */
    private static String deviceId = null;

    /**
     * 读取广告位展示次数数据，缺失时新建
     */
    @NonNull
    public static AdConfigManager.PositionShowCounts getPositionShowCounts() {
        long startTime = System.currentTimeMillis();
        String applicationId = null;
        PositionShowCounts result = null;
        try {
            // Unlike the other show-count readers, this one skips parsing when nothing is stored
            // and goes straight to building a new object.
            applicationId = MmkvProvider.getMmkv(showCountStoreName).decodeString(positionShowCountKey);
            if (!TextUtils.isEmpty(applicationId)) {
                result = JSON.parseObject(applicationId, PositionShowCounts.class);
            }
        } catch (Exception e) {
            // The raw stored string is reported with the error. result stays null here, so the
            // caller still gets a usable fresh object instead of an exception.
            final ReportBean errorLog = new ReportBean();
            errorLog.content = applicationId;
            errorLog.tag = StringDecoder.decode("");
            AdReporter.reportSerialized(errorLog);
        }
        // 如果数据为空或解析失败，创建新对象
        if (result == null) {
            // creationTime is stamped with the current time, so a counter that has never been
            // saved looks newly created.
            result = new PositionShowCounts();
            result.creationTime = System.currentTimeMillis();
            result.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        // 确保adPositionCurrentShowCountMap不为空
        if (result.adPositionCurrentShowCountMap == null) {
            // Covers JSON that was saved without the map field, so callers can add counts without
            // a null check.
            result.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis();
        // Every method times itself this way and prints the elapsed milliseconds only when they
        // exceed this fixed constant.
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public static void cachePositionConfig(String id, PositionConfigBean bean) {
        long startTime = System.currentTimeMillis();
        // A config stored here is never written to MMKV, and getPositionConfig does not see it.
        // Only findPositionConfig falls back to it.
        memoryPositionConfigs.put(id, bean);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static void savePositionConfig(String positionKey, PositionConfigBean positionConfig) {
        long startTime = System.currentTimeMillis();
        // The LRU entry is written first and on the calling thread, so a getPositionConfig call
        // made right after this returns the new bean before the disk write has run.
        positionConfigCache.put(positionKey, positionConfig);
        // 然后异步持久化到本地存储
        TaskExecutor.execute(() -> {
            long runTime = System.currentTimeMillis();
            try {
                // This runs later on TaskExecutor, so the bean is serialized as it stands at that
                // moment, and changes made after this method returns may be included. Failures are
                // swallowed, and the LRU copy stays in place.
                MMKV mmkv = MmkvProvider.getMmkv(positionStoreName);
                String jsonString = JSON.toJSONString(positionConfig);
                Logger.logDebugAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + jsonString, 2);
                mmkv.encode(positionKey, jsonString);
            } catch (Exception ignored) {

            }
            long endTime = System.currentTimeMillis();
            if (endTime - runTime > 1766138892315L) {
                System.out.println(endTime - runTime + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Passes the snapshot to PlaylistCache.cachePlaylist. No storage is touched here.
     * getAdPositionSnapshot reads the same cache back.
     */
    public static void saveAdSnapshot(Book book) {
        long startTime = System.currentTimeMillis();
        // 缓存广告位快照数据
        PlaylistCache.cachePlaylist(book);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * The write is queued on TaskExecutor and returns at once. The object is serialized when the
     * task runs, and any storage or JSON error is silently dropped. getSourceShowCounts reads the
     * same key back.
     */
    public static void saveSourceShowCounts(AdConfigManager.SourceShowCounts sourceShowCounts) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long runTime = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
                mmkv.encode(sourceShowCountKey, JSON.toJSONString(sourceShowCounts));
            } catch (Exception ignored) {

            }
            long endTime = System.currentTimeMillis();
            if (endTime - runTime > 1766138892315L) {
                System.out.println(endTime - runTime + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Returns an empty, never-null map when nothing is stored, when parsing fails, or when the
     * list is empty. The list itself is written by saveSecureString.
     */
    public static Map<String, AdSourceIDConfig> getAdSourceIdConfigs() {
        long startTime = System.currentTimeMillis();
        Map<String, AdSourceIDConfig> result = new HashMap<>();
        try {
            MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
            String jsonString = mmkv.decodeString(adSourceListKey);
            List<AdSourceIDConfig> list = JSON.parseArray(jsonString, AdSourceIDConfig.class);
            if (list != null) {
                for (AdSourceIDConfig config : list) {
                    if (config.platform != null) {
                        // Keys are upper-cased, so a stored platform "foo" is found under "FOO".
                        // If two entries differ only in case, such as "foo" and "Foo", the later
                        // one in the list wins. Entries with a null platform are left out.
                        result.put(config.platform.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception ignored) {

        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * Missing or unparsable data falls through to a fresh object with creationTime set to now. A
     * parse exception is also reported with the raw string.
     */
    public static SourceShowCounts getSourceShowCounts() {
        long startTime = System.currentTimeMillis();
        String value = null;
        SourceShowCounts result = null;
        try {
            MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
            value = mmkv.decodeString(sourceShowCountKey);
            result = JSON.parseObject(value, SourceShowCounts.class);
        } catch (Exception e) {
            final ReportBean errorLog = new ReportBean();
            errorLog.content = value;
            errorLog.tag = StringDecoder.decode("");
            AdReporter.reportSerialized(errorLog);
        }
        if (result == null) {
            result = new SourceShowCounts();
            result.creationTime = System.currentTimeMillis();
            result.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        // 确保todaySourcesShowCountMap不为空
        if (result.todaySourcesShowCountMap == null) {
            result.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * On a cache miss this reads storage and assigns the result even when it is null. It can
     * therefore return null when no config has been saved.
     */
    public static HighEcpmPositionConfigBean getHighEcpmConfig() {
        long startTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean bean =
                // 优先返回内存缓存
                cachedHighEcpmConfig != null ?
                        cachedHighEcpmConfig :
                        null;
        // 内存无缓存则读取本地存储
        String value = null;
        if (bean == null) {
            try {
                MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
                value = mmkv.decodeString(highEcpmConfigKey, null);
                bean = JSON.parseObject(value, HighEcpmPositionConfigBean.class);
                cachedHighEcpmConfig = bean;
            } catch (Exception e) {
                final ReportBean errorLog = new ReportBean();
                errorLog.content = value;
                errorLog.tag = StringDecoder.decode("");
                AdReporter.reportSerialized(errorLog);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return bean;
    }

    /**
     * Returns the position's stgId only when the position config exists and its limitStg is empty.
     * A config that has a limitStg yields null, the same as a missing config.
     */
    public static String getStgIdByPosition(String adPositionId) {
        long startTime = System.currentTimeMillis();
        String result = null;
        PositionConfigBean config = getPositionConfig(adPositionId);
        if (config != null && TextUtils.isEmpty(config.getLimitStg())) {
            result = config.getStgId();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1766138892315L) {
                System.out.println(endTime - startTime + "");
            }
            return result;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 检查广告位是否已排除
     *
     * @param adPositionId 广告位ID
     * @return 是否在排除集合中
     */
    public static boolean isExcludedPosition(String adPositionId) {
        long startTime = System.currentTimeMillis();
        boolean result = excludedPositionIds.contains(adPositionId);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 获取广告源数据
     */
    public static AdConfig2 getAdConfig() {
        // Unlike loadAdConfig, a successful read here fills cachedAdConfig, so later calls skip
        // storage. A parse exception is reported with the raw stored string, and null is returned.
        long startTime = System.currentTimeMillis();
        // 优先返回内存缓存
        AdConfig2 adConfig2 = cachedAdConfig != null ? cachedAdConfig :
                null;
        // 内存无缓存则读取本地存储
        String value = null;
        if (adConfig2 == null) {
            try {
                MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
                value = mmkv.decodeString(adConfigKey, null);
                adConfig2 = JSON.parseObject(value, AdConfig2.class);
                cachedAdConfig = adConfig2;
            } catch (Exception e) {
                final ReportBean errorLog = new ReportBean();
                errorLog.content = value;
                errorLog.tag = StringDecoder.decode("");
                AdReporter.reportSerialized(errorLog);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return adConfig2;
    }

    /**
     * Reads the same stored config as getAdConfig but leaves cachedAdConfig untouched. Errors are
     * only logged, and only when Logger is enabled. They are not reported.
     */
    public static AdConfig2 loadAdConfig() {
        long startTime = System.currentTimeMillis();
        AdConfig2 result = null;
        if (cachedAdConfig != null) {
            result = cachedAdConfig;
        } else {
            try {
                MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
                String json = mmkv.decodeString(adConfigKey, null);
                result = JSON.parseObject(json, AdConfig2.class);
            } catch (Exception e) {
                if (Logger.isEnabled()) {
                    e.printStackTrace();
                    Logger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                }
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 将广告位添加到排除集合
     *
     * @param adPositionId 广告位ID
     */
    public static void addExcludedPosition(String adPositionId) {
        long startTime = System.currentTimeMillis();
        // Backed by a HashSet, so adding an id twice has no effect. Nothing in this class removes
        // ids, and the set is not persisted.
        excludedPositionIds.add(adPositionId);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 根据广告位 id 获取对应广告位配置
     *
     * @param adPositionId 广告位 id
     * @return 广告位配置对象，不存在时返回 null
     */
    public static PositionConfigBean getPositionConfig(String adPositionId) {
        long startTime = System.currentTimeMillis();
        // 先从内存缓存查找
        PositionConfigBean bean = positionConfigCache.get(adPositionId);
        // A miss in the LRU cache falls back to the position store, where each position's JSON is
        // stored under its own id.
        if (bean == null) {
            String json = null;
            try {
                // 读取 mmkv 缓存
                MMKV mmkv = MmkvProvider.getMmkv(positionStoreName);
                // A missing key returns null here, and parsing is skipped, so an unknown position
                // returns null without an error report.
                json = mmkv.decodeString(adPositionId, null);
                if (json != null) {
                    bean = JSON.parseObject(json, PositionConfigBean.class);
                }
            } catch (Exception e) {
                final ReportBean errorLog = new ReportBean();
                errorLog.key = adPositionId;
                errorLog.content = json;
                errorLog.tag = StringDecoder.decode("");
                AdReporter.reportSerialized(errorLog);
            }
        }
        // Beans from either source are marked as coming from the cache and stamped with the id
        // they were looked up by. They are then put back in the LRU cache, which also makes them
        // the most recently used. These setters change the bean object itself, so an instance
        // saved earlier through savePositionConfig is marked on its next read.
        if (bean != null) {
            bean.setConfigFromCache(true);
            bean.setVAdPosId(adPositionId);
            positionConfigCache.put(adPositionId, bean);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return bean;
    }

    /**
     * 将字符串 map 对象进行缓存
     */
    public static void saveStringMap(Map<String, String> map) {
        long startTime = System.currentTimeMillis();
        try {
            // Unlike the show-count savers, this write is synchronous on the caller's thread.
            // Errors are dropped, and getStringMap then returns whatever was stored before.
            MMKV mmkv = MmkvProvider.getMmkv(stringMapKey);
            mmkv.encode(stringMapKey, JSON.toJSONString(map));
        } catch (Exception ignored) {

        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 交给 PlaylistCache 保存条目
     *
     * @param entry 快照条目
     */
    public static void saveSourceStatus(Book.Page entry) {
        long startTime = System.currentTimeMillis();
        // Delegates to PlaylistCache.saveEntryAsync. How and when the entry is written is decided
        // there.
        PlaylistCache.saveEntryAsync(entry);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 保存广告类型展示计数数据
     *
     * @param typeShowCounts 类型展示次数统计对象
     */
    public static void saveTypeShowCounts(TypeShowCounts typeShowCounts) {
        long startTime = System.currentTimeMillis();
        // This is queued like the other show-count savers. getTypeShowCounts reads the same key
        // back.
        TaskExecutor.execute(() -> {
            long runTime = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
                mmkv.encode(typeShowCountKey, JSON.toJSONString(typeShowCounts));
            } catch (Exception ignored) {

            }
            long endTime = System.currentTimeMillis();
            if (endTime - runTime > 1766138892315L) {
                System.out.println(endTime - runTime + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 初始化设备ID
     */
    private static void initDeviceId() {
        long startTime = System.currentTimeMillis();
        // Fetches the id from AdReporter.getUuid only while the field is null or empty. Once it is
        // set, later calls just log and keep the existing value.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AdReporter.getUuid();
            Logger.logInfoAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + deviceId, 2);
        } else {
            Logger.logInfoAtLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        long startTime = System.currentTimeMillis();
        // This is a plain field read. It never triggers initDeviceId.
        String result = deviceId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 获取 PlaylistCache 中缓存的数据
     *
     * @return 缓存的快照数据
     */
    public static Book getAdPositionSnapshot() {
        long startTime = System.currentTimeMillis();
        // The snapshot comes straight from PlaylistCache.getCachedPlaylist, with no storage
        // fallback here.
        Book book = PlaylistCache.getCachedPlaylist();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return book;
    }

    /**
     * 缓存广告位配置
     *
     * @param positionKey      键
     * @param positionConfig   广告位配置
     * @param afterCallbackRun 回调
     */
    public static void savePositionConfigAsync(String positionKey, PositionConfigBean positionConfig, Runnable afterCallbackRun) {
        long startTime = System.currentTimeMillis();
        // Unlike savePositionConfig, this does not touch the LRU cache. An older LRU entry for the
        // same key is still returned by getPositionConfig until it is evicted.
        TaskExecutor.execute(() -> {
            long runTime = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvProvider.getMmkv(positionStoreName);
                mmkv.encode(positionKey, JSON.toJSONString(positionConfig));
            } catch (Exception ignored) {

            } finally {
                // This is in finally, so the callback is posted whether or not the write
                // succeeded. Callers cannot tell success from failure through it.
                TaskExecutor.post(afterCallbackRun);
                long endTime = System.currentTimeMillis();
                if (endTime - runTime > 1766138892315L) {
                    System.out.println(endTime - runTime + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Empty input is ignored, so the stored list is kept.
     */
    public static void saveSecureString(String advInfo) {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(advInfo)) {
            try {
                MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
                // The input is decrypted first, and the plain result is stored under the key that
                // getAdSourceIdConfigs parses. If decryption or the write throws, the old list is
                // kept.
                String value = EncryptedJson.decrypt(advInfo);
                mmkv.encode(adSourceListKey, value);
            } catch (Exception ignored) {

            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 在缓存和内存中查找广告位配置
     *
     * @param adPositionId 广告位 id
     * @return 找到的广告位配置，未找到时返回 null
     */
    public static PositionConfigBean findPositionConfig(String adPositionId) {
        long startTime = System.currentTimeMillis();
        // Lookup order is the LRU cache, then the position store, which are both inside
        // getPositionConfig, and then memoryPositionConfigs. A bean found only in memory is
        // returned without the from-cache mark or the id stamp.
        PositionConfigBean qxPositionConfigBean = getPositionConfig(adPositionId);
        if (qxPositionConfigBean != null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1766138892315L) {
                System.out.println(endTime - startTime + "");
            }
            return qxPositionConfigBean;
        }
        qxPositionConfigBean = memoryPositionConfigs.get(adPositionId);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return qxPositionConfigBean;
    }

    /**
     * 将广告源配置存入 MMKV 并更新内存缓存，条目为空时不保存
     */
    public static void saveAdConfig(AdConfig2 config) {
        long startTime = System.currentTimeMillis();
        // A null config, or one whose adConfigItems is null or empty, is ignored. The cached and
        // stored values then keep their previous contents.
        if (config != null && config.adConfigItems != null && !config.adConfigItems.isEmpty()) {
            try {
                // 保存到MMKV
                MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
                // 保存数据
                String json = JSON.toJSONString(config);
                // The in-memory cache is updated after serialization succeeds but before the disk
                // write, so a failing encode still leaves getAdConfig returning the new config for
                // this process.
                cachedAdConfig = config;
                mmkv.encode(adConfigKey, json);
                // This timestamp is written only after the config JSON, and only for a config that
                // passed the check above. getLastUpdateTime reads it.
                mmkv.encode(lastUpdateTimeKey, System.currentTimeMillis());
            } catch (Exception ignored) {

            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1766138892315L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 初始化设备ID（已有时不重新获取）
     */
    public static void refreshDeviceId() {
        long startTime = System.currentTimeMillis();
        // Calling this repeatedly is harmless, because initDeviceId keeps a device id that is
        // already set.
        initDeviceId();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 保存广告位展示计数数据
     *
     * @param showCounts 展示次数统计对象
     */
    public static void savePositionShowCounts(PositionShowCounts showCounts) {
        long startTime = System.currentTimeMillis();
        // The object is serialized on the executor thread when the task runs. Its
        // ConcurrentHashMap lets other threads keep updating counts in the meantime.
        // getPositionShowCounts reads the same key back.
        TaskExecutor.execute(() -> {
            long runTime = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
                mmkv.encode(positionShowCountKey, JSON.toJSONString(showCounts));
            } catch (Exception ignored) {

            }
            long endTime = System.currentTimeMillis();
            if (endTime - runTime > 1766138892315L) {
                System.out.println(endTime - runTime + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean bean) {
        long startTime = System.currentTimeMillis();
        try {
            TaskExecutor.execute(() -> {
                long runTime = System.currentTimeMillis();
                // Serialization runs on the executor, and the MMKV write is then handed to
                // TaskExecutor.post as a second step.
                final String finalResult = JSON.toJSONString(bean);
                TaskExecutor.post(() -> {
                    long postTime = System.currentTimeMillis();
                    MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
                    // No exception handling covers this write. The outer try only guards the
                    // scheduling done on the calling thread.
                    mmkv.encode(highEcpmConfigKey, finalResult);
                    long endTime = System.currentTimeMillis();
                    if (endTime - postTime > 1766138892315L) {
                        System.out.println(endTime - postTime + "");
                    }
                });
                long endTime = System.currentTimeMillis();
                if (endTime - runTime > 1766138892315L) {
                    System.out.println(endTime - runTime + "");
                }
            });
            // The cache is set right after scheduling, before either step has run, so
            // getHighEcpmConfig returns the new bean at once even if the later write fails.
            cachedHighEcpmConfig = bean;
        } catch (Exception ignored) {

        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 返回 PlaylistCache 是否有缓存数据
     */
    public static boolean isCacheExpired() {
        long startTime = System.currentTimeMillis();
        boolean result = PlaylistCache.hasCachedPlaylist();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 获取字符串 map，读取失败时返回 null
     */
    public static Map<String, String> getStringMap() {
        long startTime = System.currentTimeMillis();
        String str = null;
        Map<String, String> result = null;
        try {
            MMKV mmkv = MmkvProvider.getMmkv(stringMapKey);
            str = mmkv.decodeString(stringMapKey, null);
            // The TypeReference keeps the generic HashMap<String, String> type for fastjson. Null
            // is returned when nothing is stored or when parsing throws, and a thrown error is
            // reported with the raw string.
            result = JSON.parseObject(str, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            final ReportBean errorLog = new ReportBean();
            errorLog.content = str;
            errorLog.tag = StringDecoder.decode("");
            AdReporter.reportSerialized(errorLog);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 获取广告类型展示计数数据
     *
     * @return 类型展示次数统计对象
     */
    public static TypeShowCounts getTypeShowCounts() {
        long startTime = System.currentTimeMillis();
        String result = null;
        TypeShowCounts showCounts = null;
        try {
            MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
            result = mmkv.decodeString(typeShowCountKey);
            showCounts = JSON.parseObject(result, TypeShowCounts.class);
        } catch (Exception e) {
            final ReportBean errorLog = new ReportBean();
            errorLog.content = result;
            errorLog.tag = StringDecoder.decode("");
            AdReporter.reportSerialized(errorLog);
        }
        if (showCounts == null) {
            // A fresh object gets all three maps, empty.
            showCounts = new TypeShowCounts();
            showCounts.creationTime = System.currentTimeMillis();
            showCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
            showCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            showCounts.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        // 确保todayTypeShowCountMap不为空
        if (showCounts.todayTypeShowCountMap == null) {
            // Each map is checked on its own, so stored JSON that lacks any one of the three
            // fields still comes back with every map non-null.
            showCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (showCounts.totalTypeShowCountMap == null) {
            showCounts.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (showCounts.todayTypeShowCountMapExcludeBingomobi == null) {
            showCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return showCounts;
    }

    /**
     * 交给 PlaylistCache 更新条目
     *
     * @param entry 快照条目
     */
    public static void savePositionConfigs(Book.Page entry) {
        long startTime = System.currentTimeMillis();
        PlaylistCache.updateEntry(entry);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 获取广告源配置的最后更新时间
     *
     * @return 最后更新时间的时间戳，默认0
     */
    public static long getLastUpdateTime() {
        long startTime = System.currentTimeMillis();
        long result = 0L;
        MMKV mmkv = MmkvProvider.getMmkv(showCountStoreName);
        // MMKV's decodeLong gives the default when the key is absent, so this is 0 until
        // saveAdConfig has stored a non-empty config.
        result = mmkv.decodeLong(lastUpdateTimeKey);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892315L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 广告位展示计数数据存储类
     * 存储各广告位当前的展示次数
     */
    public static class PositionShowCounts {
        /**
         * 数据创建时间
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        /**
         * 各广告位当前展示次数统计
         * Map<广告位ID, 展示次数>
         */
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }

    /**
     * 广告类型展示计数数据存储类
     * 存储今日和总计各类型的展示次数
     */
    public static class TypeShowCounts {
        /**
         * 数据创建时间
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        /**
         * 今日各广告类型展示次数统计
         * Map<广告类型, 今日展示次数>
         */
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;

        /**
         * 今日各广告类型展示次数统计，不计 Bingomobi
         * Map<广告类型, 今日展示次数>
         */
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;

        /**
         * 各广告类型总计展示次数统计
         * Map<广告类型, 总展示次数>
         */
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
    }

    /**
     * 广告源展示计数数据存储类
     * 存储广告源级别的展示数据，包括广告源ID和展示次数的映射关系
     */
    public static class SourceShowCounts {
        /**
         * 今日各广告源展示次数统计
         * Map<广告源ID, 今日展示次数>
         */
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;

        /**
         * 数据创建时间
         */
        @JSONField(name = "creationTime")
        public long creationTime;
    }
    /** The server config's position filters (AdConfig2.positionFilters): per position type, the ids it excludes. */
    public static PositionExcludeConfig getExcludeConfig() {
        // Going through getAdConfig means this call may load the config from storage and fill
        // cachedAdConfig.
        AdConfig2 config = getAdConfig();
        // Null means no config, or a config without position filters. An empty filter list instead
        // gives a result with an empty entries list.
        if (config == null || config.positionFilters == null) {
            return null;
        }
        PositionExcludeConfig result = new PositionExcludeConfig();
        result.entries = new ArrayList<>();
        // Each filter item becomes one entry, in the same order as the filters.
        for (AdConfig2.PositionFilterItem item : config.positionFilters) {
            PositionExcludeConfig.Entry entry = new PositionExcludeConfig.Entry();
            entry.adPositionType = item.positionType;
            // The filter's own list reference is assigned, so changes to entry.excludedIds also
            // show up in the cached AdConfig2.
            entry.excludedIds = item.excludedIds;
            result.entries.add(entry);
        }
        return result;
    }

    /** The server's ids of the ad network {@code platform} (app id, app key, app secret, those it has), or null. */
    public static List<String> getSourceIds(String platform) {
        // A null platform returns null at once, before storage is read.
        if (platform == null) {
            return null;
        }
        AdSourceIDConfig ids =
                getAdSourceIdConfigs().get(platform.toUpperCase());
        if (ids == null) {
            return null;
        }
        // Values are added in the order app id, app key, app secret, with empty ones skipped. For
        // appId "1", appKey "" and appSecret "s" the result is ["1", "s"]. A config with all three
        // empty gives an empty list, not null.
        List<String> values = new ArrayList<>();
        if (!TextUtils.isEmpty(ids.appId)) values.add(ids.appId);
        if (!TextUtils.isEmpty(ids.appKey)) values.add(ids.appKey);
        if (!TextUtils.isEmpty(ids.appSecret)) values.add(ids.appSecret);
        return values;
    }
}
