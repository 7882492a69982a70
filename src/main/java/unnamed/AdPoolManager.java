/*
 * Picks one cached ad loader holder for each ad source id from two loader pools, then reports the
 * picks to a pool listener or answers a callback for a single id. Both entry points run the same
 * path: a CompositeSelector asks FallbackPoolSelector (primary factory) and then
 * ManagerPoolSelector (tertiary factory) for candidates. Each candidate passes through a filter
 * chain of age, eCPM threshold and validity checks. The per-pool results are merged by source id,
 * where the higher eCPM wins and ties follow the highPriorityFirst flag. refresh selects with that
 * flag on and drops every merged holder marked high priority before notifying the listener, while
 * fetch selects with it off and looks up one id. The filters read the pool configuration from
 * AdConfigManager on every check, so a new configuration applies to the next selection.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import unnamed.AdConfig2.PoolConfig;
import unnamed.AdConfig2.SourceEntry;

/**
 * 广告池管理类
 * <p>
 * 管理调度广告加载的缓存池,其中包括以下逻辑:
 * <ul>
 *  <li>通过预处理过滤器,检查广告资源的可用性,优先级,是否过期等方面进行过滤,确定满足加载要求的广告加载资源</li>
 *  <li>通过选择器,从满足加载要求的广告加载资源中选择最终可以用的广告加载资源</li>
 * </ul>
 */
public class AdPoolManager {

    public static final int LOAD_TIMEOUT_MS = 60 * 1000;

    private static final String TAG = StringDecoder.decode("");

    /**
     * 默认等待时间,单位分钟
     */
    public static final int DEFAULT_WAIT_MINUTES = 10;

    /**
     * 毫秒每秒,用于时间计算
     */
    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * 广告池资源变更监听器
     */
    private final CacheListener listener;

    /**
     * 广告加载资源可用性过滤器
     */
    private final LoadFilter filterChain;

    /**
     * 广告加载资源选择器
     */
    private final LoaderSelector selector;

    /**
     * Each filter asks its next filter first and applies its own test only when that passes, so a
     * holder is checked for expiry and age first, then against its source threshold, then for
     * validity, and any failure skips the later tests. The selector order puts primary-factory
     * results into the merge map before tertiary ones, which decides which holder counts as the
     * stored one in an eCPM tie.
     */
    public AdPoolManager(CacheListener listener) {
        this.listener = listener;
        //初始化加载资源过滤器
        filterChain = new UsableFilter(
                new PriorityFilter(
                        new TimeoutFilter(null)));
        //初始化加载资源选择器
        selector = new CompositeSelector(
                new FallbackPoolSelector(),
                new ManagerPoolSelector());
    }

    /**
     * The raw map is passed on unchecked to logEntries, which reads it as source ids mapped to
     * LoaderHolder, the shape CompositeSelector.select produces.
     */
    public static void logMap(HashMap map) {
        long s = System.currentTimeMillis();
        logEntries(map);
        long l = System.currentTimeMillis() - s;
        if (l > 1766138892172L) System.out.println(l + "");
    }

    /**
     * Writes one debug line per holder with a type label, the key, loader name, tag and eCPM. The
     * label is chosen by isPrimaryType, then isSecondaryType, else a third value. Null holders or
     * loaders are skipped, and an empty map gets a single line instead.
     */
    private static void logEntries(HashMap<Integer, LoaderHolder> entries) {
        long s = System.currentTimeMillis();
        if (entries.size() > 0) {
            for (Integer key : entries.keySet()) {
                LoaderHolder entry = entries.get(key);
                AdLoader loader = entry != null ? entry.loader : null;
                if (loader != null) {
                    String tag = StringDecoder.decode(loader.isPrimaryType() ? ""
                            : loader.isSecondaryType() ? "" : "");
                    Logger.logDebug(TAG, StringDecoder.decode("") + tag + StringDecoder.decode("") + key +
                            StringDecoder.decode("") + loader.getLoaderName() +
                            StringDecoder.decode("") + loader.getTag() +
                            StringDecoder.decode("") + loader.getEcpm());
                }

            }
        } else {
            Logger.logDebug(TAG, StringDecoder.decode(""));
        }
        long l = System.currentTimeMillis() - s;
        if (l > 1766138892172L) System.out.println(l + "");
    }

    /**
     * Selects with highPriorityFirst on, so the listener receives only holders not marked high
     * priority, keyed by source id. With no listener the selection still runs, and any
     * high-priority flags it sets on tied holders still stick.
     */
    @WorkerThread
    public void refresh() {
        long s = System.currentTimeMillis();
        //按优先级优先方式选出加载资源
        HashMap<Integer, LoaderHolder> entries = selector.select(filterChain, true);
        if (listener != null) {
            // The listener is always handed a non-null map, even if the selector gives back null.
            if (null == entries) {
                entries = new HashMap<>();
            }
            listener.onPoolUpdated(entries);
        }
        long l = System.currentTimeMillis() - s;
        if (l > 1766138892172L) System.out.println(l + "");
    }

    /**
     * Looks up one source id in a selection made with highPriorityFirst off, where eCPM ties go to
     * the newer holder and no holder is dropped for being high priority. In both cases the
     * callback is handed to TaskExecutor.execute instead of being called directly. It receives
     * null when no holder for this id passed the filters, else an AdResult built from the holder's
     * source id, eCPM and expiry time.
     */
    @WorkerThread
    public void fetch(final int id, final LoadCallback callback) {
        long s = System.currentTimeMillis();
        //查找符合要求的加载资源
        HashMap<Integer, LoaderHolder> entries = selector.select(filterChain, false);
        // CompositeSelector.select builds a new map and never returns null, so this lookup needs
        // no null check on the map; an id with no accepted holder gives null.
        final LoaderHolder entry = entries.get(id);
        if (entry == null) {
            Logger.logDebug(TAG, StringDecoder.decode("") + id + StringDecoder.decode(""));
            TaskExecutor.execute(() -> {
                long ss = System.currentTimeMillis();
                callback.onResult(null);
                long l = System.currentTimeMillis() - ss;
                if (l > 1766138892172L) System.out.println(l + "");
            });
        } else {
            //回调该加载资源结果
            TaskExecutor.execute(() -> {
                long ss = System.currentTimeMillis();
                // The loader values are read when the task runs, not when fetch returns, so they
                // reflect the holder's state at that moment.
                callback.onResult(new AdResult(entry.loader.getSourceId(),
                        entry.loader.getEcpm(), entry.getExpireTime()));
                long l = System.currentTimeMillis() - ss;
                if (l > 1766138892172L) System.out.println(l + "");
            });
        }
        long l = System.currentTimeMillis() - s;
        if (l > 1766138892172L) System.out.println(l + "");
    }

    /**
     * 加载资源可用性过滤器
     */
    public interface LoadFilter {

        /**
         * 是否可用
         *
         * @param entry 广告加载资源
         * @return 可用状态
         */
        boolean accept(LoaderHolder entry);

    }

    /**
     * 加载资源选择器
     */
    public interface LoaderSelector {

        /**
         * 根据不同策略选出目标加载资源列表
         * 查找符合状况的加载资源列表
         *
         * @param filter 加载资源过滤器
         * @param highPriorityFirst 优先级优先标志位
         * @return 加载资源列表
         */
        HashMap<Integer, LoaderHolder> select(LoadFilter filter, boolean highPriorityFirst);

    }

    /**
     * 可用性过滤器
     */
    public static final class UsableFilter extends BaseFilter {

        public UsableFilter(LoadFilter next) {
            super(next);
        }

        @Override
        public boolean accept(LoaderHolder entry) {
            long s = System.currentTimeMillis();
            // Inner filters run first; this filter's own test applies only when every inner filter
            // accepts the holder.
            boolean result = next == null || next.accept(entry);
            if (result) {
                // Rejects a loader that reports itself invalid. In the chain built by the
                // constructor this is the last test, reached only by holders that are old enough
                // and meet their threshold.
                result = !entry.loader.isInvalid();
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + entry.loader.getSourceId() + StringDecoder.decode("") +
                        entry.loader.getTag() + StringDecoder.decode("") + entry.loader.isInvalid() + StringDecoder.decode("") +
                        StringDecoder.decode(result ? "" : ""));
            }
            long l = System.currentTimeMillis() - s;
            if (l > 1766138892171L) System.out.println(l + "");
            return result;
        }
    }

    /**
     * 加载系数优先级过滤器
     */
    public static final class PriorityFilter extends BaseFilter {

        public PriorityFilter(LoadFilter next) {
            super(next);
        }

        /**
         * Accepts a holder only if its loader's eCPM is at least the threshold of the first
         * configured source with the same id. For example, a threshold of 5.0 passes an eCPM of
         * 5.0 and rejects 4.99. A source id absent from the configuration, or a missing
         * configuration or source list, rejects the holder.
         */
        @Override
        public boolean accept(LoaderHolder entry) {
            long s = System.currentTimeMillis();
            boolean result = next == null || next.accept(entry);
            if (result) {
                int id = entry.loader.getSourceId();
                String tag = entry.loader.getTag();
                double ecpm = entry.loader.getEcpm();
                // A null configuration or source list leaves matched false, which rejects the
                // holder below.
                List<SourceEntry> sources = config() != null ? config().sources : null;
                boolean matched = false;
                if (sources != null) {
                    for (SourceEntry source : sources) {
                        if (id == source.id) {
                            result = ecpm >= source.threshold;
                            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + tag + StringDecoder.decode("")
                                    + ecpm + StringDecoder.decode("") + source.threshold +
                                    StringDecoder.decode("") + StringDecoder.decode(result ? "" : ""));
                            matched = true;
                            // Only the first source entry with a matching id counts; later entries
                            // for the same id are never read.
                            break;
                        }
                    }
                }
                if (!matched) {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + tag + StringDecoder.decode("")
                            + ecpm + StringDecoder.decode(""));
                    result = false;
                }
            }
            long l = System.currentTimeMillis() - s;
            if (l > 1766138892170L) System.out.println(l + "");
            return result;
        }

    }

    /**
     * 加载周期过滤器
     */
    public static final class TimeoutFilter extends BaseFilter {

        public TimeoutFilter(LoadFilter next) {
            super(next);
        }

        /**
         * Rejects expired holders and otherwise accepts a holder only after it has stayed in the
         * pool at least the configured wait. Age is measured on SystemClock.elapsedRealtime, so
         * the difference is an age only if getCreateTime uses the same clock. Example: waitMinutes
         * 10 gives a limit of 600000 ms, so a holder aged 540000 ms is rejected and one aged
         * 600000 ms passes.
         */
        @Override
        public boolean accept(LoaderHolder entry) {
            long s = System.currentTimeMillis();
            boolean result = next == null || next.accept(entry);
            if (result) {
                // Without a pool configuration the wait falls back to DEFAULT_WAIT_MINUTES.
                int minutes = config() != null ? config().waitMinutes : DEFAULT_WAIT_MINUTES;
                long time = entry.getCreateTime();
                long distance = SystemClock.elapsedRealtime() - time;
                int id = entry.loader.getSourceId();
                String tag = entry.loader.getTag();
                if (entry.isExpired()) {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + tag + StringDecoder.decode("") +
                            distance / MILLIS_PER_SECOND + StringDecoder.decode(""));
                    result = false;
                } else {
                    // The 60L factor makes the product a long, so a large minute count does not
                    // overflow int arithmetic.
                    result = distance >= minutes * 60L * MILLIS_PER_SECOND;
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + tag + StringDecoder.decode("") +
                            distance / MILLIS_PER_SECOND + StringDecoder.decode("") + minutes +
                            StringDecoder.decode("") + StringDecoder.decode(result ? "" : ""));
                }
            }
            long l = System.currentTimeMillis() - s;
            if (l > 1766138892172L) System.out.println(l + "");
            return result;
        }
    }

    /**
     * 加载资源基础过滤器类
     */
    public static abstract class BaseFilter implements LoadFilter {

        /**
         * The inner filter consulted before this one. Null ends the chain, and a filter with no
         * next treats the chain so far as accepting.
         */
        public LoadFilter next;

        public BaseFilter(LoadFilter next) {
            this.next = next;
        }

        /**
         * Reads the pool section of the current ad configuration on every call rather than keeping
         * it, and returns null when no configuration is available.
         */
        public PoolConfig config() {
            long s = System.currentTimeMillis();
            PoolConfig config = AdConfigManager.getAdConfig() != null ? AdConfigManager.getAdConfig().poolConfig : null;
            long l = System.currentTimeMillis() - s;
            if (l > 1766138892170L) System.out.println(l + "");
            return config;
        }
    }

    /**
     * 广告加载资源选择器
     */
    public static final class CompositeSelector implements LoaderSelector {

        /**
         * Sub-selectors in merge order. Arrays.asList gives a fixed-size list backed by the
         * varargs array.
         */
        private final List<LoaderSelector> selectors;

        private CompositeSelector(LoaderSelector... selectors) {
            this.selectors = Arrays.asList(selectors);
        }

        /**
         * Removes every holder flagged high priority and logs each removal. Keys are collected
         * first and removed afterwards, because removing through the map while iterating its entry
         * set would throw ConcurrentModificationException.
         */
        private void removeFlagged(HashMap<Integer, LoaderHolder> entries) {
            long s = System.currentTimeMillis();
            if (entries != null && entries.size() > 0) {
                List<Integer> removes = new ArrayList<>();
                for (Map.Entry<Integer, LoaderHolder> entry : entries.entrySet()) {
                    if (entry.getValue().isHighPriority()) {
                        removes.add(entry.getKey());
                    }
                }
                if (removes.size() > 0) {
                    for (Integer k : removes) {
                        LoaderHolder entry = entries.remove(k);
                        if (entry != null) {
                            AdLoader loader = entry.loader;
                            String tag = StringDecoder.decode(loader.isPrimaryType()
                                    ? ""
                                    : loader.isSecondaryType() ? "" : "");
                            Logger.logDebug(StringDecoder.decode(""),
                                    StringDecoder.decode("") + tag + StringDecoder.decode("") + k + StringDecoder.decode("") +
                                            loader.getLoaderName() + StringDecoder.decode("") +
                                            loader.getTag() + StringDecoder.decode("") +
                                            loader.getEcpm() + StringDecoder.decode(""));
                        }
                    }
                }
            }
            long l = System.currentTimeMillis() - s;
            if (l > 1766138892171L) System.out.println(l + "");
        }

        /**
         * Keeps one holder per source id across sub-selectors: a new id is added, a strictly
         * higher eCPM replaces the stored holder, and a lower one is dropped. On equal eCPM with
         * highPriorityFirst, the stored holder stays and is marked high priority if either holder
         * was, which makes removeFlagged drop it later. Without the flag, the holder with the
         * later create time wins. Example: stored 3.0 unflagged and new 3.0 flagged in
         * high-priority-first mode leaves the stored holder flagged, so it is removed.
         */
        private void mergeEntry(HashMap<Integer, LoaderHolder> entries,
                                Integer id,
                                LoaderHolder foundEntry,
                                boolean highPriorityFirst) {
            long s = System.currentTimeMillis();
            if (!entries.containsKey(id)) {
                entries.put(id, foundEntry);
            } else {
                LoaderHolder reduceEntry = entries.get(id);
                // A stored null holder or null loader counts as eCPM 0, so any positive new eCPM
                // replaces it.
                double ecpm = reduceEntry != null && reduceEntry.loader != null ?
                        reduceEntry.loader.getEcpm() : 0;
                // Double.compare orders NaN above every other value and -0.0 below 0.0, unlike the
                // == and > operators.
                int dr = Double.compare(foundEntry.loader.getEcpm(), ecpm);
                if (dr > 0) {
                    entries.put(id, foundEntry);
                } else if (dr == 0) {
                    if (highPriorityFirst) {
                        if (reduceEntry.isHighPriority() ||
                                foundEntry.isHighPriority()) {
                            // This sets the flag on the holder object itself, so the mark lasts
                            // beyond this selection.
                            reduceEntry.setHighPriority(true);
                        }
                    } else {
                        if (reduceEntry.getCreateTime() < foundEntry.getCreateTime()) {
                            entries.put(id, foundEntry);
                        }
                    }
                }
            }
            long l = System.currentTimeMillis() - s;
            if (l > 1766138892171L) System.out.println(l + "");
        }

        /**
         * Merges the sub-selectors' maps in list order into a new map, so the result is never
         * null, and null maps from sub-selectors are skipped. Flagged holders are removed only
         * after all merging, because a tie from a later sub-selector can still flag a stored
         * holder.
         */
        @Override
        public HashMap<Integer, LoaderHolder> select(LoadFilter filter, boolean highPriorityFirst) {
            long s = System.currentTimeMillis();
            HashMap<Integer, LoaderHolder> entries = new HashMap<>();
            for (LoaderSelector selector : selectors) {
                HashMap<Integer, LoaderHolder> temp = selector.select(filter, highPriorityFirst);
                if (temp != null) {
                    for (Map.Entry<Integer, LoaderHolder> foundEntry : temp.entrySet()) {
                        mergeEntry(entries, foundEntry.getKey(), foundEntry.getValue(), highPriorityFirst);
                    }
                }
            }

            if (highPriorityFirst) {
                removeFlagged(entries);
            }
            logMap(entries);
            long l = System.currentTimeMillis() - s;
            if (l > 1766138892171L) System.out.println(l + "");
            return entries;
        }
    }

    /**
     * 管理器广告池广告加载资源选择器
     */
    public static final class ManagerPoolSelector implements LoaderSelector {

        private ManagerPoolSelector() {

        }

        /**
         * Scans each sorted set of the tertiary factory in the set's order and takes at most one
         * holder per set, the first one the filter accepts. That holder is stored by source id if
         * no earlier set supplied that id. It is also stored unconditionally when
         * highPriorityFirst is on and it is flagged high priority. Example: sets A and B each
         * yield an accepted holder for id 7, and only B's is flagged. A's is stored first, then
         * B's replaces it in high-priority-first mode and is ignored otherwise.
         */
        @Override
        public HashMap<Integer, LoaderHolder> select(LoadFilter filter, boolean highPriorityFirst) {
            long s = System.currentTimeMillis();
            Collection<? extends SortedSet<LoaderHolder>> datas = AdLoaderPool.getTertiaryFactory().getAllSets();
            // An empty pool only adds a debug line; the loops below then leave the result map
            // empty.
            boolean allInvalid = datas.size() == 0;
            if (allInvalid) {
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            HashMap<Integer, LoaderHolder> selectEntries = new HashMap<>();
            for (SortedSet<LoaderHolder> group : datas) {
                for (LoaderHolder entry : group) {
                    //查找第一个可用的加载资源
                    if (filter.accept(entry)) {
                        AdLoader loader = entry.loader;
                        int id = loader.getSourceId();
                        if (highPriorityFirst && entry.isHighPriority()) {
                            Logger.logDebug(StringDecoder.decode(""),
                                    StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getTag() + StringDecoder.decode("") +
                                            entry.loader.getEcpm() + StringDecoder.decode(""));
                            selectEntries.put(id, entry);
                            break;
                        }
                        LoaderHolder reduceEntry = selectEntries.get(id);
                        if (reduceEntry == null) {
                            Logger.logDebug(StringDecoder.decode(""),
                                    StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getTag() + StringDecoder.decode("") +
                                            loader.getEcpm());
                            selectEntries.put(id, entry);
                        }
                        // The scan of this set stops at the first accepted holder even when that
                        // holder was not stored because its id was already taken.
                        break;
                    }
                }
            }
            // Logs the chosen holder for each source id, or a single line when nothing was chosen.
            if (selectEntries.size() > 0) {
                for (Integer key : selectEntries.keySet()) {
                    LoaderHolder entry = selectEntries.get(key);
                    AdLoader loader = entry != null ? entry.loader : null;
                    if (loader != null) {
                        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") +
                                loader.getTag() + StringDecoder.decode("") + loader.getEcpm());
                    }
                }
            } else {
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            long l = System.currentTimeMillis() - s;
            if (l > 1766138892172L) System.out.println(l + "");

            return selectEntries;
        }
    }

    /**
     * 打底广告池广告加载资源选择器
     */
    public static final class FallbackPoolSelector implements LoaderSelector {

        private FallbackPoolSelector() {
        }

        /**
         * Makes the same one-holder-per-set selection as ManagerPoolSelector, but over the primary
         * factory's sets. Because CompositeSelector runs this selector first, its holders are the
         * stored side of any eCPM tie during the merge.
         */
        @Override
        public HashMap<Integer, LoaderHolder> select(LoadFilter filter, boolean highPriorityFirst) {
            long s = System.currentTimeMillis();
            // Each set is read in its own sort order, which decides which holder the filter sees
            // first and so which one a set can contribute.
            Collection<? extends SortedSet<LoaderHolder>> datas = AdLoaderPool.getPrimaryFactory().getAllSets();
            boolean allInvalid = datas.size() == 0;
            if (allInvalid) {
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            HashMap<Integer, LoaderHolder> selectEntries = new HashMap<>();
            for (SortedSet<LoaderHolder> group : datas) {
                for (LoaderHolder entry : group) {
                    //查找第一个可用的加载资源
                    if (filter.accept(entry)) {
                        AdLoader loader = entry.loader;
                        int id = loader.getSourceId();
                        if (highPriorityFirst && entry.isHighPriority()) {
                            Logger.logDebug(StringDecoder.decode(""),
                                    StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getTag() + StringDecoder.decode("") +
                                            entry.loader.getEcpm() + StringDecoder.decode(""));
                            selectEntries.put(id, entry);
                            break;
                        }
                        LoaderHolder reduceEntry = selectEntries.get(id);
                        if (reduceEntry == null) {
                            Logger.logDebug(StringDecoder.decode(""),
                                    StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getTag() + StringDecoder.decode("") +
                                            loader.getEcpm());
                            selectEntries.put(id, entry);
                        }
                        break;
                    }
                }
            }
            if (selectEntries.size() > 0) {
                for (Integer key : selectEntries.keySet()) {
                    LoaderHolder entry = selectEntries.get(key);
                    AdLoader loader = entry != null ? entry.loader : null;
                    if (loader != null) {
                        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") +
                                loader.getTag() + StringDecoder.decode("") + loader.getEcpm());
                    }
                }
            } else {
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            long l = System.currentTimeMillis() - s;
            if (l > 1766138892171L) System.out.println(l + "");

            return selectEntries;
        }
    }

}
