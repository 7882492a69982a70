/*
 * Builds ad loaders for one ad position and links them into groups, then hands the result to a
 * callback. loadAll is the entry point. It first turns bid configs into one bid chain, a waterfall
 * or a record group depending on strictFill, and then turns ordinary configs into a linked list of
 * groups split by priority. For each ordinary config it calls loadSingle, which calls
 * createLoader, which calls loadWithFallbacks. Every ViewConfig built in one call shares a single
 * SessionState. Each method wraps its body in a timer that prints the elapsed time only when it
 * exceeds a fixed constant.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

/**
 * 广告加载工厂
 * 负责创建和管理广告加载器
 */
public class AdLoaderHub {

    /**
     * 创建广告加载器（带降级处理）
     * @param context 上下文
     * @param adSource 广告源
     * @param positionConfig 广告位配置
     * @param chainProvider 广告链提供者
     * @param callback 广告回调
     * @param adKey 广告位标识
     * @return 广告加载器
     */
    public static AdLoader loadWithFallbacks(Context context, AdContext adSource, PositionConfigItem positionConfig,
                                            AdListener2 chainProvider, AdContainer callback, String adKey) {
        // Tries three factories in a fixed order and returns the first non-null loader. If all
        // three return null it builds a FallbackAdLoader, so this method never returns null.
        // Callers such as createLoader detect that last case with instanceof.
        final long start = System.currentTimeMillis();
        try {
            // This factory is asked first, so a loader it can build is used even when the cache or
            // the third factory could also build one.
            AdLoader builtinLoader = AdLoaderFactory3.tryCreate(context, adSource, positionConfig, chainProvider, callback, adKey);
            if (builtinLoader != null) {
                return builtinLoader;
            }

            AdLoader cacheLoader = AdSourceCache.tryCreate(context, adSource, positionConfig, chainProvider, callback, adKey);
            if (cacheLoader != null) {
                return cacheLoader;
            }

            AdLoader thirdLoader = ThirdAdLoaderFactory.create(context, adSource, positionConfig, chainProvider, callback, adKey);
            if (thirdLoader != null) {
                return thirdLoader;
            }

            // 均未创建时使用降级加载器
            return new FallbackAdLoader(context, adSource, positionConfig, chainProvider, callback, adKey);
        } finally {
            // Because this runs in finally, the measured time covers every return path, including
            // the early returns above.
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1766138892293L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 创建广告加载器并进行初始化
     * @param adStgId 配置ID
     * @param context 上下文
     * @param positionConfig 广告位配置
     * @param chainProvider 广告链提供者
     * @param callback 广告回调
     * @param mergeConfig 聚合配置
     * @param timeout 超时时间
     * @param adKey 广告位标识
     * @param adParams 加载参数
     * @param priority 优先级
     * @return 广告加载器
     */
    public static AdLoader createLoader(String adStgId, Context context, PositionConfigItem positionConfig, AdListener2 chainProvider, AdContainer callback, AdConfig3 mergeConfig, long timeout, String adKey, AdLoadManager3 adParams, int priority) {
        // Resolves the platform adapter, builds a loader through loadWithFallbacks and applies the
        // shared settings to it. It returns null in two cases: when no adapter matches the
        // platform (reported as 501), and when only the fallback loader could be built (reported
        // as 502).
        final long start = System.currentTimeMillis();
        try {
            String adPlatform = positionConfig.getAdPlatform();
            // The adapter is looked up by the config's platform string, and null means no adapter
            // is registered for that platform.
            AdContext adSource = AdSourceManager.getInstance().findAdapter(adPlatform);
            if (adSource == null) {
                Logger.logError(null, StringDecoder.decode("") + adPlatform);
                FallbackSource fallbackSource = new FallbackSource(adPlatform);
                // A FallbackAdLoader over a FallbackSource is built here only so its stats record
                // can carry the 501 report, and it is then discarded.
                AdReporter.reportError(new FallbackAdLoader(context, fallbackSource, positionConfig, chainProvider, callback, adKey).getStatsRecord(), 501, StringDecoder.decode(""));
                return null;
            }

            // 创建广告加载器（带降级处理）
            final AdLoader loader = AdLoaderHub.loadWithFallbacks(context, adSource, positionConfig, chainProvider,
                                                              callback, adKey);
            // 初始化加载器
            loader.setCallback(mergeConfig);
            // These setters run on every loader, including the fallback one, before the fallback
            // check below.
            loader.setTimeout(timeout);
            loader.setRequestParams(adParams, adStgId);
            loader.setSceneId(adStgId);
            loader.setPriority(priority);
            loader.getAdInfo().setSceneId(adStgId);

            // The fallback loader is never handed out. Callers receive null for it, the same as
            // for a missing adapter, so they need no check of their own.
            if (loader instanceof FallbackAdLoader) {
                AdReporter.reportError(loader.getStatsRecord(), 502, StringDecoder.decode(""));
                return null;
            }
            return loader;
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1766138892293L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 单个广告加载处理
     */
    public static LoadResult loadSingle(LoadRequest request, PositionConfigItem config,
                                  AdConfig2.AdConfigItem item, @Nullable AdInterceptor interceptor) {
        // Builds a single loader for one ordinary config and wraps it in a LoadResult. The
        // result's loader is set only on success, and every early return leaves it null, with
        // errorMsg set in all cases except the interceptor block.
        final long start = System.currentTimeMillis();
        try {
            final LoadResult result = new LoadResult();
            final String sceneId = request.sceneId;
            final boolean strictFill = request.strictFill;
            final Context context = request.context;
            final PositionConfigBean positionConfigBean = request.positionConfig;
            final AdLoadManager3 adParams = request.adParams;
            final String adKey = adParams.getAdKey();
            final AdListener2 mergeProvider = adParams.getChainProvider();
            final AdContainer mergeCallback = adParams.getCallback();
            final AdConfig3 mergeConfig = request.callback;
            final long timeout = request.timeout;

            final int priority = item.priority;
            final int index = item.slotIndex;

            // Only this branch sets blocked. loadAll ORs blocked into its interceptedPriority
            // flag, which decides whether a toast is shown.
            if (interceptor != null && interceptor.shouldBlock(config)) {
                result.blocked = true;
                result.errorMsg = StringDecoder.decode("");
                return result;
            }
            // When adParams is prepared, this config is skipped if its third-party eCPM does not
            // beat the prepared price. For example, a prepared price of 5.0 against a config eCPM
            // of 3.0 skips the config, while 3.0 against 5.0 continues. The check is skipped when
            // either value is null.
            final Double adEcpm = config.getThirdEcpm();
            if (adParams.isPrepared()) {
                if (adParams.getEcpmPrice() != null && adEcpm != null && adParams.getEcpmPrice() >= adEcpm) {
                    result.errorMsg = StringDecoder.decode("") + config.getAdId() + StringDecoder.decode("") + adEcpm + StringDecoder.decode("") + adParams.getEcpmPrice() + StringDecoder.decode("");
                    return result;
                }
            }

            // A null here covers both the missing-adapter case and the fallback-loader case from
            // createLoader.
            final AdLoader loader = createLoader(sceneId, context, config, mergeProvider, mergeCallback, mergeConfig, timeout, adKey, adParams, priority);
            if (loader != null) {
                loader.setPositionConfig(positionConfigBean);
            } else {
                result.errorMsg = StringDecoder.decode("") + config.getAdPlatform();
                Logger.logError(null, result.errorMsg);
                return result;
            }
            // In strict-fill mode a loader that is not bid ready is marked unavailable and
            // reported as 508 before the config is dropped.
            if (strictFill) {
                if (!loader.isBidReady()) {
                    loader.setAvailable(false);
                    AdReporter.reportError(loader.getStatsRecord(), 508, StringDecoder.decode(""));
                    result.errorMsg = StringDecoder.decode("") + config.getAdPlatform();
                    Logger.logError(null, result.errorMsg);
                    return result;
                }
            }
            // The flag is cleared first so that only the show-count branch below can leave the
            // loader blocked.
            loader.setBlocked(false);
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            // The show cap applies only when all of the following hold: a show-count key exists,
            // the position has an eCPM limit, this config's eCPM is non-null, and that eCPM is at
            // least the limit.
            final String showKey = config.getRecordShowCountKey();
            if (showKey != null) {
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + showKey);
                // A missing limit is mapped to Integer.MAX_VALUE, and the next check treats that
                // value as no limit. intValue truncates the limit, so a limit of 10.7 compares as
                // 10.
                int adEcpmLimit = positionConfigBean.getEcpmLimit() != null ? positionConfigBean.getEcpmLimit().intValue() : Integer.MAX_VALUE;
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adEcpmLimit);
                if (adEcpmLimit != Integer.MAX_VALUE) {
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adEcpm);
                    if (adEcpm != null) {
                        if (adEcpm >= adEcpmLimit) {
                            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                            int adEcpmShowLimit = config.getMaxShowCount();
                            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + adEcpmShowLimit);
                            int showCounter = ShowCountManager.getInstance().getStringCount(showKey);
                            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + showCounter);
                            // Once the eCPM reaches the limit the loader is marked blocked, even
                            // when it is kept because the cap is not yet reached.
                            loader.setBlocked(true);
                            // Take a limit of 10, an eCPM of 12.0 and a max show count of 3. A
                            // counter of 3 drops the config with cache state 4. A counter of 2
                            // keeps the loader, but it stays blocked.
                            if (showCounter >= adEcpmShowLimit) {
                                AdReporter.reportCacheState(loader.getStatsRecord(), 4);
                                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

                                result.errorMsg = StringDecoder.decode("");
                                return result;
                            }
                        } else {
                            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    } else {
                        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                    }

                } else {
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } else {
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            // The slot index comes from the position's config item, not from the individual
            // config.
            loader.getAdInfo().setSlotIndex(index);
            result.loader = loader;
            return result;
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1766138892293L) {
                System.out.println(elapsed + "");
            }
        }

    }

    /**
     * 加载广告
     * @param request 加载请求
     * @param callback 广告加载完成回调
     */
    @WorkerThread
    public static void loadAll(LoadRequest request, ResultCallback2<AdLoaderGroup> callback) {
        // Runs on a worker thread and calls callback.onResult once on every path that does not
        // throw. It passes the bid chain when one was built, otherwise the head of the
        // priority-group list, and that head may be null when no group was created.
        final long start = System.currentTimeMillis();
        try {
            // 解构请求对象
            final String adStgId = request.sceneId;
            final boolean strictFill = request.strictFill;
            final Context context = request.context;
            final PositionConfigBean positionConfigBean = request.positionConfig;
            final AdLoadManager3 adParams = request.adParams;
            final String adKey = adParams.getAdKey();
            final String sourceTag = request.sourceTag;  // 广告来源标签
            final AdListener2 mergeProvider = adParams.getChainProvider();  // 合并监听器
            final AdContainer mergeCallback = adParams.getCallback();  // 合并回调
            final AdConfig3 mergeConfig = request.callback;  // 合并回调
            final long timeout = request.timeout;  // 超时时间

            // 获取广告配置
            final int version = positionConfigBean.getAutoStrategyType();
            final boolean enabled = positionConfigBean.isAutoStrategy();
            final boolean bidStrategy = positionConfigBean.isBidStrategy();
            // The bid path counts as valid only with the bid strategy on, a non-empty bid config
            // list, and a config that was not loaded from cache.
            final boolean valid = bidStrategy
                    && positionConfigBean.getBidConfigs() != null
                    && positionConfigBean.getBidConfigs().size() > 0
                    && !positionConfigBean.isConfigFromCache();
            
            // 调试日志：记录竞价策略判断结果
            if (Logger.isEnabled() && bidStrategy && !valid) {
                // The two warnings separate the cached-config case from the empty or missing
                // bid-config case.
                if (positionConfigBean.isConfigFromCache()) {
                    Logger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + adKey + StringDecoder.decode(""));
                } else {
                    Logger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + adKey + StringDecoder.decode(""));
                }
            }
            final String adUrl = positionConfigBean.getAutoStrategyId();

            // The binder is keyed by adKey. It collects each loader returned by loadSingle and is
            // later given the bid chain together with the key.
            final AdCacheBinder cacheBinder = new AdCacheBinder(adKey);
            AdWaterfall waterfall = null;
            RecordGroup recordGroup = null;
            AdConfig2.AdConfigItem item = null;
            final int position = positionConfigBean.getAdPositionType();  // 广告位置类型
            // The item is looked up by position type. Its priority and slot index are used for
            // every loader and group created in this call.
            item = ConfigManager.getInstance().getConfigItem(position);
            int priority = item.priority;
            int index = item.slotIndex;

            // 获取广告配置列表
            final ArrayList<PositionConfigItem> bidConfigs = positionConfigBean.getBidConfigs() != null ? positionConfigBean.getBidConfigs() : new ArrayList<>(); // 竞价广告
            // This list is replaced below when the bid path is valid, so it is not final.
            ArrayList<PositionConfigItem> adConfig = positionConfigBean.getAdConfig(); // 普通广告

            // 如果启用竞价策略且有效，则跳过普通广告加载
            if (valid) {
                // A single empty item makes the ordinary loop run exactly once. With valid set,
                // that one pass creates one directly loading group instead of one loader per
                // config.
                adConfig = new ArrayList<>();
                adConfig.add(new PositionConfigBean.PositionConfigItem());  // 添加一个空配置用于执行
            }

            // Set when the interceptor blocks any bid or ordinary config, and read once at the end
            // to show a toast.
            boolean interceptedPriority = false;

            // 2. 创建广告拦截器
            AdInterceptor interceptor = AppSdk.isConfigEnabled() ? new AdInterceptorImpl() : null;

            // 3. 创建会话状态并配置
            ViewConfig.SessionState state = new ViewConfig.SessionState();
            // One state object, holding the merged config and the timeout, is shared by every
            // ViewConfig built in both loops.
            state.setCallback(mergeConfig);
            state.setTimestamp(timeout);

            // 4. 处理高优先级广告（竞价广告）
            for (final PositionConfigItem config : bidConfigs) {
                // 检查是否应该拦截当前广告
                if (interceptor != null && interceptor.shouldBlock(config)) {
                    // Blocked bid configs are skipped without building a loader or writing a
                    // report.
                    interceptedPriority = true;
                    continue;
                }

                // 创建广告加载器
                final AdLoader loader = createLoader(adStgId, context, config, mergeProvider,
                        mergeCallback, mergeConfig, timeout, adKey, adParams, priority);

                // A null loader was already reported inside createLoader, so this branch only logs
                // and moves on.
                if (loader != null) {
                    loader.setPositionConfig(positionConfigBean);
                } else {
                    String logInfo = config.getAdPlatform();

                    Logger.logError(null, StringDecoder.decode("") + logInfo);
                    Logger.logError(null, logInfo + StringDecoder.decode(""));
                    continue;
                }
                // Loaders that are not ready are dropped here without any report.
                if (!loader.isReady()) {
                    continue;
                }
//                请求广告时使用的属性
                final ViewConfig viewConfig = new ViewConfig();
                // Bid-chain view configs use page 0, while the ordinary groups below use their
                // priority as the page.
                viewConfig.setMetadata(adParams);
                viewConfig.setPages(0);
                viewConfig.setTitle(adKey);
                viewConfig.setName(sourceTag);
                viewConfig.setExtras(mergeProvider);
                viewConfig.setContext(context);
                viewConfig.setOptions(mergeCallback);
                viewConfig.setSubtitle(positionConfigBean.getStgId());
                viewConfig.setHeight(position);
                viewConfig.setAuthor(adStgId);
                viewConfig.setPosition(positionConfigBean.getFillAdTargetNum());
                viewConfig.setState(state);
                viewConfig.setVisible(enabled);
                viewConfig.setWidth(version);
                viewConfig.setUrl(adUrl);
                viewConfig.setEnabled(bidStrategy);
                //                普通广告 走广告链
                if (!strictFill) {
                    // The waterfall is created lazily from the first ready loader's view config.
                    // The view configs of later loaders are built but not used.
                    if (waterfall == null) {
                        waterfall = new AdWaterfall(viewConfig);
                        waterfall.setIndex(index);
                        // The strategy is chosen by createStrategy from the auto-strategy flag and
                        // the valid bid flag.
                        AdBiddingTask adCycle = createStrategy(waterfall, enabled, valid);
                        waterfall.setStrategy(adCycle);
                    }
                    waterfall.addLoader(loader);
                    // Every loader in the chain gets the chain's slot index.
                    loader.getAdInfo().setSlotIndex(waterfall.getIndex());
                    continue;
                }
                // In strict-fill mode only bid-ready loaders join the record group. Because
                // strictFill is fixed for the call, at most one of waterfall and recordGroup is
                // ever created.
                if (loader.isBidReady()) {
                    if (recordGroup == null) {
                        recordGroup = new RecordGroup(viewConfig);
                        recordGroup.setIndex(index);
                        AdBiddingTask adCycle = createStrategy(recordGroup, enabled, valid);
                        recordGroup.setStrategy(adCycle);
                    }
                    recordGroup.addLoader(loader);
                    loader.getAdInfo().setSlotIndex(recordGroup.getIndex());
                    continue;
                }
                // A strict-fill loader that is not bid ready is marked unavailable and reported as
                // 508, the same as in loadSingle.
                loader.setAvailable(false);
                AdReporter.reportError(loader.getStatsRecord(), 508, StringDecoder.decode(""));
                Logger.logError(null, StringDecoder.decode("") + config.getAdPlatform());
            }
            // 5. 创建广告池
            AdLoaderGroup headGroup = null;
            // lastSource always points at the tail of the list so the next new group can be linked
            // after it.
            AdLoaderGroup lastSource = null;
            // Starting at -1 makes the first item whose priority differs from -1 open a new group.
            int lastPriority = -1;

            // 处理普通广告配置
            for (PositionConfigItem config : adConfig) {
                // In direct-load mode loadSingle is skipped, because the group fetches its own
                // loaders through the AdListManager queue set below.
                boolean isDirectLoad = enabled || valid;
                AdLoader directLoader = null;
                if (!isDirectLoad) {
                    // 独立加载广告
                    LoadResult loadResult = loadSingle(request, config, item, interceptor);
                    // Blocks are ORed in so that one blocked item is enough to trigger the toast.
                    interceptedPriority = interceptedPriority | loadResult.blocked;
                    directLoader = loadResult.loader;
                    // A failed item leaves lastPriority and lastSource unchanged, so the next item
                    // is compared with the last group that was built.
                    if (directLoader == null) {
                        continue;  // 加载失败
                    } else {
                        // 将成功的加载器绑定到缓存管理器
                        cacheBinder.bindLoader(directLoader);
                    }
                }
                // Only consecutive items with equal priority share a group. For example,
                // priorities 1, 1, 2, 1 produce three groups, not two.
                int currentPriority = config.getPriorityS();
                if (isDirectLoad) {
                    // Forcing priority 1 puts every direct-load item into one group.
                    currentPriority = 1;
                }
                AdLoaderGroup source;
                // 检查是否需要创建新的广告池
                if (lastPriority != currentPriority) {
                    // The ordinary view config differs from the bid one in its page, which holds
                    // the priority.
                    ViewConfig viewConfig = new ViewConfig();
                    viewConfig.setMetadata(adParams);
                    viewConfig.setPages(currentPriority);

                    viewConfig.setTitle(adKey);
                    viewConfig.setName(sourceTag);
                    viewConfig.setExtras(mergeProvider);
                    viewConfig.setContext(context);
                    viewConfig.setOptions(mergeCallback);
                    viewConfig.setSubtitle(positionConfigBean.getStgId());
                    viewConfig.setAuthor(adStgId);
                    viewConfig.setState(state);
                    viewConfig.setHeight(position);
                    viewConfig.setPosition(positionConfigBean.getFillAdTargetNum());
                    viewConfig.setState(state);
                    viewConfig.setVisible(enabled);
                    viewConfig.setWidth(version);
                    viewConfig.setUrl(adUrl);
                    viewConfig.setEnabled(bidStrategy);
                    // 按策略创建广告池
                    if (enabled) {
                        // The group type depends on three checks. With auto strategy on, strict
                        // fill gives AutoRecordChain and otherwise AutoChain. In direct-load mode,
                        // strict fill gives TimedAdLoader and otherwise BidChain. In all other
                        // cases, strict fill gives RecordChain and otherwise AdShowController.
                        if (strictFill) {
                            source = new AutoRecordChain(viewConfig, positionConfigBean);
                        } else {
                            source = new AutoChain(viewConfig, positionConfigBean);
                        }
                    } else if (isDirectLoad) {
                        if (strictFill) {
                            source = new TimedAdLoader(viewConfig, positionConfigBean);
                        } else {
                            source = new BidChain(viewConfig, positionConfigBean);
                        }
                    } else {
                        if (strictFill) {
                            source = new RecordChain(viewConfig);
                        } else {
                            source = new AdShowController(viewConfig);
                        }
                    }
                    // Only direct-load groups receive a load queue, and the group is cast to
                    // AdLoaderTask so the queue can be set.
                    if (isDirectLoad) {
                        ((AdLoaderTask) source).loadQueue = new AdListManager(source, positionConfigBean, viewConfig, strictFill);
                    }
                    // Each group is linked to the same bid chain that was built in the first loop,
                    // if there is one.
                    AdChainManager adList = (strictFill) ? recordGroup : waterfall;
                    if (adList != null) {
                        source.setChain(adList);
                    }
                    source.setIndex(index);
                    // 统一添加源到链表
                    if (headGroup == null) {
                        // The first group becomes the head of the list, and every later group is
                        // linked through setNext.
                        headGroup = source;
                    } else {
                        lastSource.setNext(source);
                    }

                    // 更新上一个广告池优先级
                    lastPriority = currentPriority;
                } else {
                    // An item with the same priority as the previous one reuses the last group.
                    source = lastSource;
                }
                // Only loaders from loadSingle are appended, because direct-load groups fill
                // themselves through their queue.
                if (!isDirectLoad) {
                    if (directLoader != null) {
                        source.appendLoader(directLoader);
                    }
                }
                // Updated even when the group was reused, so the tail stays correct.
                lastSource = source;
            }

            // A single toast is shown, however many configs the interceptor blocked.
            if (interceptedPriority) {
                ToastUtils.showShort(StringDecoder.decode(""));
            }

            // The bid chain is picked by strictFill, the same way it was picked when groups were
            // linked to it.
            AdChainManager headSource = (strictFill) ? recordGroup : waterfall;
            if (!enabled) {
                // The cache key is assigned only when auto strategy is off, and that call is made
                // even when no bid chain exists.
                cacheBinder.assignCacheKey(headSource, adKey);
            }
            //          7. 返回结果
            if (headSource != null) {
                if (headGroup != null) {
                    // The head of the priority list becomes the bid chain's current source, so the
                    // caller reaches both through one object.
                    headSource.setCurrentSource(headGroup);
                }
                callback.onResult(headSource);
                return;
            } else {
                // Without a bid chain the head group is returned directly. It is null when every
                // ordinary item failed or the list was empty.
                callback.onResult(headGroup);
            }
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1766138892293L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 加载请求参数封装类
     */
    public static final class LoadRequest {
        /**
         * Both loadAll and loadSingle read these fields. adParams must be non-null, because both
         * methods call getAdKey on it.
         */
        public String sceneId;
        public boolean strictFill;
        public Context context;
        public PositionConfigBean positionConfig;
        public AdLoadManager3 adParams;
        public String sourceTag;
        /**
         * Passed on as the merged config to createLoader and to the shared SessionState.
         */
        public AdConfig3 callback;
        public long timeout;

    }

    /**
     * 加载结果封装类
     */
    public static final class LoadResult {
        /**
         * Set only on success. Every other field describes why the loader is missing.
         */
        public AdLoader loader;
        /**
         * True only when the interceptor blocked the config.
         */
        public boolean blocked;
        public String errorMsg;
    }

    /**
     * 创建广告策略
     * @param waterfall 广告链
     * @param version 是否启用自动策略
     * @param flag 是否启用有效的竞价策略
     * @return 广告策略任务
     */
    private static AdBiddingTask createStrategy(AdChainManager waterfall, boolean version, boolean flag) {
        // The auto-strategy flag wins over the valid bid flag. Auto strategy gives BiddingPolicy,
        // otherwise a valid bid path gives AdCycleController, and otherwise the result is
        // DefaultRoundStrategy.
        final long start = System.currentTimeMillis();
        try {
            final AdBiddingTask task;
            if (version) {
                task = new BiddingPolicy(waterfall);
            } else if (flag) {
                task = new AdCycleController(waterfall);
            } else {
                task = new DefaultRoundStrategy(waterfall);
            }
            return task;
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1766138892293L) {
                System.out.println(elapsed + "");
            }
        }
    }
}
