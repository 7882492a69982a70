/*
 * Turns a position's configured ad slots into an ordered list of entries that each hold a loader.
 * loadAds hands dispatchResults to TaskExecutor.execute. That method builds one AdEntry per config
 * item, sorts the entries by eCPM with the highest first, and numbers runs of equal price as
 * shared priority tiers. filterValidAds then asks AdLoaderHub for a loader per entry, drops
 * entries that get none, and registers each kept loader with an AdCacheBinder and the
 * AdLoaderGroup. The finished read-only list reaches the callback through TaskExecutor.post, and
 * positionConfig and requestContext are read without null checks.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 广告加载处理实现
 * 责任：对广告进行排序、排位和加载器创建，加载器交给 {@link AdLoaderGroup}
 */
public class AdListManager implements LoadQueue {
    /**
     * 日志标签
     */
    public String logTag;
    /**
     * 日志前缀
     */
    public String logPrefix;
    /**
     * 广告加载请求上下文
     */
    public AdLoaderGroup requestContext;
    /**
     * 预加载
     */
    public boolean preloadEnabled;
    /**
     * 广告位配置
     */
    public PositionConfigBean positionConfig;
    /**
     * 广告来源
     */
    public ViewConfig adSource;

    /**
     * Only stores the collaborators; logTag and logPrefix stay null until setLogTags runs, so any
     * log line written before that starts with the text "null".
     */
    public AdListManager(
            AdLoaderGroup requestContext, PositionConfigBean positionConfig, ViewConfig dataSource, boolean preloadEnabled
    ) {
        this.preloadEnabled = preloadEnabled;
        this.positionConfig = positionConfig;
        this.requestContext = requestContext;
        this.adSource = dataSource;
    }

    /**
     * Runs the steps in a fixed order: build, sort, tier, then create loaders. Tiering must come
     * after sorting because groupByEcpm only compares each entry with the one just before it.
     */
    private void dispatchResults(ResultCallback2<List<AdEntry>> callback) {
        final long start = System.currentTimeMillis();
        Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        // 构建广告项
        final List<AdEntry> list = buildAdItems();
        // 根据eCPM价格进行降序排序
        sortAds(list, new EcpmComparator());
        // 同价排序
        final List<AdEntry> sortedResults = groupByEcpm(list);
        Logger.logDebug(logTag, logPrefix + StringDecoder.decode("") + sortedResults.size());
        // 创建广告加载器，去掉没有加载器的广告项，然后返回给调用者
        final List<AdEntry> results = filterValidAds(sortedResults);
        // 回调
        TaskExecutor.post(() -> {
            final long s = System.currentTimeMillis();
            // The callback receives the unmodifiable list from filterValidAds, so it can read the
            // entries but not add or remove any.
            callback.onResult(results);
            final long d = System.currentTimeMillis() - s;
            if (d > 1766138892304L) {
                System.out.println(d + "");
            }
        });
        final long d = System.currentTimeMillis() - start;
        if (d > 1766138892304L) {
            System.out.println(d + "");
        }
    }

    /**
     * Builds one LoadRequest and looks up the position's config item once, then reuses both for
     * every entry. The interceptor exists only when AppSdk.isConfigEnabled() returns true and is
     * passed as null otherwise.
     */
    @Override
    public List<AdEntry> filterValidAds(List<AdEntry> list) {
        final long start = System.currentTimeMillis();
        Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        final List<AdEntry> newList = new ArrayList<>();
        final AdConfig2.AdConfigItem configItem = ConfigManager.getInstance().getConfigItem(requestContext.manager.getPositionKey());
        final AdInterceptor interceptor = AppSdk.isConfigEnabled() ? new AdInterceptorImpl() : null;
        final AdCacheBinder cache = new AdCacheBinder(requestContext.cacheKey);
        final AdLoaderHub.LoadRequest params = buildParams();
        boolean blocked = false;
        for (AdEntry item : list) {
            // create ad loader and bind it to the item
            final AdLoaderHub.LoadResult result = requestLoader(item.item, configItem, params, interceptor);
            // blocked is OR-ed across all entries, so a single blocked entry is enough to show one
            // toast after the loop rather than one per entry.
            blocked |= result.blocked;
            final AdLoader loader = result.loader;
            // An entry that got no loader is left out of the returned list and never reaches the
            // cache binder or the group.
            if (loader == null) {
                continue;
            }
            // Binding comes first, so the loader already carries its tier priority when it is
            // handed to the cache binder and the group.
            bindLoader(item, loader);
            newList.add(item);
            cache.bindLoader(loader);
            requestContext.appendLoader(loader);
        }
        if (blocked) {
            ToastUtils.showShort(StringDecoder.decode(""));
        }
        // The per-entry info lines are built only when logging is enabled, which skips the string
        // work otherwise.
        if (Logger.isEnabled() && newList.size() > 0) {
            for (AdEntry entry : newList) {
                Logger.logInfo(logTag, logPrefix + StringDecoder.decode("") + entry.item.getAdId()
                        + StringDecoder.decode("") + entry.loader.getLoaderName()
                        + StringDecoder.decode("") + entry.loader.priority + StringDecoder.decode(""));
            }
        }
        // 返回给调用者的不可修改列表
        final List<AdEntry> finalItems = Collections.unmodifiableList(newList);
        // 输出debug日志
        logAdList(finalItems);
        final long d = System.currentTimeMillis() - start;
        if (d > 1766138892304L) {
            System.out.println(d + "");
        }
        return finalItems;
    }

    @Override
    public void setPositionConfig(PositionConfigBean config) {
        final long start = System.currentTimeMillis();
        positionConfig = config;
        final long d = System.currentTimeMillis() - start;
        if (d > 1766138892304L) {
            System.out.println(d + "");
        }
    }

    @Override
    public void setLogTags(String tag, String prefix) {
        final long start = System.currentTimeMillis();
        logPrefix = prefix;
        logTag = tag;
        final long d = System.currentTimeMillis() - start;
        if (d > 1766138892304L) {
            System.out.println(d + "");
        }
    }

    /**
     * 创建参数对象
     *
     * @return 参数对象
     */
    public AdLoaderHub.LoadRequest buildParams() {
        // Builds a new request on each call. strictFill mirrors preloadEnabled, while callback and
        // timeout are read from requestContext.state at call time, so a request built earlier
        // keeps the values it read then.
        final long start = System.currentTimeMillis();
        final AdLoaderHub.LoadRequest params = new AdLoaderHub.LoadRequest();
        params.sceneId = requestContext.positionId;
        params.strictFill = preloadEnabled;
        params.context = requestContext.context;
        params.positionConfig = positionConfig;
        params.adParams = requestContext.manager;
        params.callback = requestContext.state.getCallback();
        params.timeout = requestContext.state.getTimestamp();
        final long d = System.currentTimeMillis() - start;
        if (d > 1766138892304L) {
            System.out.println(d + "");
        }
        return params;
    }

    /**
     * 绑定广告加载器
     *
     * @param item   广告项
     * @param loader 广告加载器
     */
    public void bindLoader(AdEntry item, AdLoader loader) {
        // Copies the entry's tier number onto the loader and links the loader back to the entry,
        // so entries from the same eCPM tier give their loaders equal priority.
        final long start = System.currentTimeMillis();
        loader.priority = item.priority;
        item.loader = loader;
        final long d = System.currentTimeMillis() - start;
        if (d > 1766138892304L) {
            System.out.println(d + "");
        }
    }

    /**
     * Returns as soon as the work is handed to TaskExecutor.execute; the results arrive later
     * through the callback, not as a return value.
     */
    @Override
    public void loadAds(@MainThread ResultCallback2<List<AdEntry>> callback) {
        final long start = System.currentTimeMillis();
        TaskExecutor.execute(() -> dispatchResults(callback));
        final long d = System.currentTimeMillis() - start;
        if (d > 1766138892304L) {
            System.out.println(d + "");
        }
    }

    /**
     * 请求加载器
     *
     * @param adItem     广告项
     * @param configItem 广告项配置
     * @param params     参数
     * @param interceptor 广告拦截器
     * @return 加载结果
     */
    public AdLoaderHub.LoadResult requestLoader(
            PositionConfigBean.PositionConfigItem adItem, AdConfig2.AdConfigItem configItem,
            AdLoaderHub.LoadRequest params, @Nullable AdInterceptor interceptor
    ) {
        // The hub's error message is logged only when no loader came back and the message isn't
        // empty. The result is returned unchanged on both paths, so the caller can still read its
        // blocked flag.
        final long start = System.currentTimeMillis();
        final AdLoaderHub.LoadResult result = AdLoaderHub.loadSingle(params, adItem, configItem, interceptor);
        if (result.loader == null) {
            if (!TextUtils.isEmpty(result.errorMsg)) {
                Logger.logDebug(logTag, logPrefix + result.errorMsg);
            }
            final long d = System.currentTimeMillis() - start;
            if (d > 1766138892304L) {
                System.out.println(d + "");
            }
            return result;
        }
        final long d = System.currentTimeMillis() - start;
        if (d > 1766138892304L) {
            System.out.println(d + "");
        }
        return result;
    }

    /**
     * Sorts the given list in place with EcpmComparator and returns that same list object.
     */
    @Override
    public List<AdEntry> sortAds(List<AdEntry> list, Comparator<AdEntry> callback) {
        final long start = System.currentTimeMillis();
        Collections.sort(list, new EcpmComparator());
        final long d = System.currentTimeMillis() - start;
        if (d > 1766138892304L) {
            System.out.println(d + "");
        }
        return list;
    }

    /**
     * Returns an empty list that can still be changed when the config holds no items.
     * positionConfig itself must be non-null, or calling getAdConfig on it throws a
     * NullPointerException.
     */
    @Override
    public List<AdEntry> buildAdItems() {
        final long start = System.currentTimeMillis();
        final List<AdEntry> list = new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> configItems = positionConfig.getAdConfig();
        if (configItems == null || configItems.size() <= 0) {
            final long d = System.currentTimeMillis() - start;
            if (d > 1766138892304L) {
                System.out.println(d + "");
            }
            return list;
        }
        for (PositionConfigBean.PositionConfigItem item : configItems) {
            // Each entry starts out holding only its config item; groupByEcpm fills in its
            // priority later and bindLoader fills in its loader.
            final AdEntry adItem = new AdEntry();
            adItem.item = item;
            list.add(adItem);
        }
        final long d = System.currentTimeMillis() - start;
        if (d > 1766138892304L) {
            System.out.println(d + "");
        }
        return list;
    }

    /**
     * 输出调试日志
     *
     * @param list 列表
     */
    public void logAdList(List<AdEntry> list) {
        // Writes a single debug line; the entries themselves are not printed here.
        final long start = System.currentTimeMillis();
        Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        long d = System.currentTimeMillis() - start;
        if (d > 1766138892304L) {
            System.out.println(d + "");
        }
    }

    /**
     * Walks the sorted list and raises the tier number whenever the price differs from the
     * previous entry's, so prices 30, 30, 20, 20, 10 get priorities 1, 1, 2, 2, 3. The starting
     * value -999 makes the first entry tier 1, unless its price is exactly -999, in which case it
     * gets 0.
     */
    @Override
    public List<AdEntry> groupByEcpm(List<AdEntry> list) {
        final long start = System.currentTimeMillis();
        int index = 0;
        double last = -999;
        for (AdEntry item : list) {
            final double price = item.item.getEcpm();
            if (last != price) {
                index++;
            }
            item.priority = index;
            if (Logger.isEnabled()) {
                Logger.logDebug(logTag, logPrefix + StringDecoder.decode("") + item.item.getAdId()
                        + StringDecoder.decode("") + price + StringDecoder.decode("") + index);
            }
            last = price;
        }
        final long d = System.currentTimeMillis() - start;
        if (d > 1766138892304L) {
            System.out.println(d + "");
        }
        return list;
    }

    /**
     * eCPM比较
     */
    public static final class EcpmComparator implements Comparator<AdEntry> {
        /**
         * Delegates to compareByEcpm, which is public so it can also be called directly.
         */
        @Override public int compare(AdEntry one, AdEntry other) {
            final long start = System.currentTimeMillis();
            final int temp = compareByEcpm(one, other);
            final long d = System.currentTimeMillis() - start;
            if (d > 1766138892304L) {
                System.out.println(d + "");
            }
            return temp;
        }

        /**
         * eCPM比较
         *
         * @param one    广告项
         * @param other  广告项
         * @return 比较结果
         */
        public int compareByEcpm(AdEntry one, AdEntry other) {
            final long start = System.currentTimeMillis();
            final double left = one.item.getEcpm();
            final double right = other.item.getEcpm();
            // Identity is the only case that returns 0; both prices are read before this check, so
            // each entry must have its config item set.
            if (one == other) {
                final long d = System.currentTimeMillis() - start;
                if (d > 1766138892304L) {
                    System.out.println(d + "");
                }
                return 0;
            }
            // 降序
            final int temp = left > right ? -1 : 1;
            final long d = System.currentTimeMillis() - start;
            if (d > 1766138892304L) {
                System.out.println(d + "");
            }
            return temp;
        }
    }
}
