/*
 * Coordinates ad preloading through a singleton holder. fetchConfig pulls a preload configuration,
 * and loadFromBean starts up to maxLoadCount position loads in parallel. Each load's success or
 * failure callback then takes the next queued position from the same list, so the list drains as a
 * chain rather than all at once. A read/write-locked set of position ids is shared by this preload
 * path and by requestAd, so a position is not loaded twice at the same time. When a forced chain
 * ends with nothing in flight, the global pool preload starts once, guarded by an atomic flag.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载管理器
 * <p>
 * 负责广告预加载的协调工作，包括：
 * - 广告预加载队列管理
 * - 加载状态管理
 * - 从缓存填充广告
 */
public class AdPreloadManager {

    private static final String TAG = StringDecoder.decode("");

    /**
     * 正在加载的广告位（防重）
     */
    private final Set<String> loadingPositions = new HashSet<>();

    /**
     * 当前并行预加载的配置队列
     */
    private final List<PreLoadBean.AdConfigBean> activeConfigs = new CopyOnWriteArrayList<>();

    /**
     * 广告位队列锁
     */
    private final ReadWriteLock positionLock = new ReentrantReadWriteLock();

    /**
     * 全局预加载是否已启动
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * 是否正在拉取预加载配置
     */
    private final AtomicBoolean configFetching = new AtomicBoolean(false);

    /**
     * 调度是否已启动
     */
    private final AtomicBoolean preloadStarted = new AtomicBoolean(false);

    /**
     * 最大批量加载数量
     */
    private int maxLoadCount = 3;

    /**
     * 当前预加载配置
     */
    private PreLoadBean preLoadBean;

    /**
     * Stores the configuration that getVAdPosId reads later, and returns the same bean.
     */
    PreLoadBean setPreLoadBean(PreLoadBean bean) {
        return preLoadBean = bean;
    }

    /**
     * 单例
     */
    public static AdPreloadManager getInstance() {
        // The holder class is initialized on first access, so the instance is created lazily and
        // the JVM's class-initialization rules publish it to all threads without extra locking.
        return InstanceHolder.getInstance();
    }

    /**
     * Public alias for startPreload; once the running flag is set, later calls do nothing.
     */
    public void preload() {
        startPreload();
    }

    /**
     * 单例模式
     */
    public static class InstanceHolder {
        private static final AdPreloadManager INSTANCE = new AdPreloadManager();

        private InstanceHolder() {
        }

        public static AdPreloadManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 强制模式下进行中的配置队列为空时开启全局预加载
     */
    private void checkPreloadState(boolean force) {
        // Only a forced run may trigger the global preload, and only once activeConfigs is empty,
        // meaning the last in-flight position has reported back. Non-forced runs, and forced runs
        // with loads still pending, only log.
        if (force && activeConfigs.isEmpty()) {
            startPreload();
        } else if (!force) {
            Logger.logInfo(TAG, StringDecoder.decode(""));
        } else {
            Logger.logInfo(TAG, StringDecoder.decode(""));
        }
    }

    public void startScheduler() {
        // compareAndSet lets only the first caller through, so the bottom pool's loadAds runs at
        // most once per instance, even with concurrent calls.
        if (preloadStarted.compareAndSet(false, true)) {
            Logger.logDebug(TAG, StringDecoder.decode(""));
            BottomAdPoolManager.getInstance().loadAds();
        }
    }

    public void fillFromCache(AdLoadManager3 target) {
        // Nothing is filled unless the target's position id has a fetched position config.
        if (target == null) return;
        String adPosId = target.getPositionId();
        PositionConfigBean positionConfig = AdConfigManager.getPositionConfig(adPosId);
        if (positionConfig == null) return;
        // 如果已经开启了填充功能
        if (positionConfig.isCacheNotEmptyAutoBidding()) {
            // First asks the tertiary factory for a cached loader matching the target's status
            // text, ad key and position key. If that yields nothing, it falls back to the
            // secondary factory's loader for the raw position id.
            AdLoader adLoader = AdLoaderPool.getTertiaryFactory()
                    .createCachedLoader(target.getStatusText(), target.getAdKey(), target.getPositionKey(), false);
            if (adLoader == null) {
                // 如果竞价模式获取不到, 则从缓存中取
                adLoader = AdLoaderPool.getSecondaryFactory()
                        .getLoader(target.adPositionId, null, false);
            }
            if (adLoader == null) {
                Logger.logInfo(TAG, StringDecoder.decode(""));
                return;
            }
            String pushFluent = StringDecoder.decode(adLoader.isBidding() ? "" : "");
            Logger.logDebug(StringDecoder.decode("") + adPosId,
                    StringDecoder.decode("") + pushFluent + StringDecoder.decode("") + adLoader.getAdSourceType() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getEcpm());

            // 填充时不操作原始 操作新的广告请求
            AdLoadManager3 newTarget = AdLoadManager3.duplicate(target);

            // Copies the cached loader's position, source type, ecpm, session id and creation time
            // into a CachedAdInfo, so the duplicated request, not the target passed in, is served
            // from cache.
            CachedAdInfo params = new CachedAdInfo();
            params.setPositionId(adLoader.getPositionId());
            params.setSourceType(adLoader.getAdSourceType());
            params.setEcpm(adLoader.getEcpm());
            params.setSessionId(adLoader.getStatsRecord().getSessionId());
            params.setCacheTime(adLoader.getCreatedTime());
            newTarget.loadFromCache(params);

        } else {
            Logger.logInfo(TAG, StringDecoder.decode(""));
        }
    }

    //============================================ 全局开启预加载队列 ============================================

    /**
     * 全局开启预加载队列
     */
    private void startPreload() {
        // The running flag flips only once, so the high-ecpm pool receives maxLoadCount as it
        // stands at that moment: the bean's queue size if a config has been applied, otherwise the
        // default of 3.
        if (running.compareAndSet(false, true)) {
            Logger.logDebug(TAG, StringDecoder.decode(""));
            HighEcpmPoolManager.getInstance().startPreload(maxLoadCount);
        }
    }

    /**
     * 广告位是否正在加载
     */
    private boolean isLoading(String adPosId) {
        // Readers share the lock, so membership checks can run concurrently, while add and remove
        // take the exclusive write lock.
        try {
            positionLock.readLock().lock();
            return loadingPositions.contains(adPosId);
        } finally {
            positionLock.readLock().unlock();
        }
    }

    public boolean isRunning() {
        return running.get();
    }

    /**
     * 标记该广告位为加载中
     */
    private void addLoadingPosition(String adPosId) {
        positionLock.writeLock().lock();
        try {
            loadingPositions.add(adPosId);
        } finally {
            positionLock.writeLock().unlock();
        }
    }

    /**
     * 释放广告位锁定
     */
    private void removeFromLoading(String adPosId) {
        positionLock.writeLock().lock();
        try {
            loadingPositions.remove(adPosId);
        } finally {
            positionLock.writeLock().unlock();
        }
    }

    //============================================ 并行逐个请求,广告填充池 ============================================

    /**
     * 根据对应的adPosId， 获取对应的vAdPosId
     */
    public String getVAdPosId(String adPosId) {
        // Returns null when no config is stored, its list is empty, the id is empty, or no entry
        // matches. loadConfig removes entries from this same positionList as it dispatches them,
        // so only positions still waiting in the queue can be found here.
        if (preLoadBean != null && preLoadBean.positionList != null && !preLoadBean.positionList.isEmpty() && !TextUtils.isEmpty(adPosId)) {

            for (PreLoadBean.AdConfigBean adConfigBean : preLoadBean.positionList) {
                if (adPosId.equals(adConfigBean.adPosId)) {
                    return adConfigBean.vAdPosId;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * 强制拉取配置并开始加载
     */
    public void startLoading() {
        // Forced mode means that when this batch drains, checkPreloadState may start the global
        // preload.
        fetchConfig(true);
    }

    /**
     * 根据预加载配置加载广告位
     */
    private void loadFromBean(PreLoadBean bean, boolean force) {
        // 条件不满足时直接返回
        if (!AppSdk.isSdkInitialized()) {
            // On this path nothing is dispatched and checkPreloadState is never reached, so the
            // global preload is not started from here.
            Logger.logError(null, StringDecoder.decode(""));
            return;
        }
        // 最大请求数
        this.maxLoadCount = bean.adLoadQueueSize;
        Logger.logInfoAtLevel(TAG, StringDecoder.decode("") + this.maxLoadCount, 2);
        // The bean must not be null, because its fields are read directly. Its queue size has just
        // overwritten maxLoadCount for this instance, so it is also the value later passed to
        // startPreload.
        List<PreLoadBean.AdConfigBean> adConfigBeanList = bean.positionList;
        if (Logger.isEnabled()) {
            Logger.logDebug(TAG, StringDecoder.decode("") + String.valueOf(adConfigBeanList));
        }
        // A missing or empty list counts as an already drained batch, so it goes straight to
        // checkPreloadState, which starts the global preload in forced mode if nothing is in
        // flight.
        if (adConfigBeanList == null || adConfigBeanList.isEmpty()) {
            Logger.logDebug(TAG, StringDecoder.decode(""));
            checkPreloadState(force);
            return;
        }
        int count = 0;
        // count is the smaller of the list size and maxLoadCount. With five positions and a queue
        // size of 3, three loads start now and the other two start as callbacks finish. A queue
        // size of 0 or less starts none.
        if (adConfigBeanList.size() < maxLoadCount) {
            count = adConfigBeanList.size();
        } else {
            count = maxLoadCount;
        }
        // for 循环 每次拿最前面的一个广告填充
        for (int i = 0; i < count; i++) {
            // Each loadConfig call removes the head, and its skip branches recurse to remove more.
            // So each iteration starts at most one new load but may consume several entries, and
            // the list can empty before count iterations are done.
            if (adConfigBeanList.isEmpty()) {
                return;
            }
            // The head is the right entry to take, since the previous iteration removed the entry
            // it handled.
            PreLoadBean.AdConfigBean configBean = adConfigBeanList.get(0);
            loadConfig(adConfigBeanList, configBean, force);
        }
    }

    public boolean isConfigFetching() {
        return configFetching.get();
    }

    /**
     * 加载单个广告位配置, 完成后继续加载列表中的下一个
     */
    private void loadConfig(List<PreLoadBean.AdConfigBean> allConfigs, PreLoadBean.AdConfigBean config, boolean force) {
        String adPosId = config.adPosId;
        String vAdPosId = config.vAdPosId;
        // A non-empty virtual id takes precedence, so the cache check and the loading set use
        // vAdPosId, while AdConfig3 is still built from adPosId.
        String realPosId = TextUtils.isEmpty(vAdPosId) ? adPosId : vAdPosId;
        // 池子已经有该广告位缓存则跳过
        if (AdLoaderPool.getSecondaryFactory().hasAvailableLoader(realPosId)) {
            Logger.logDebug(TAG, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            // 跳过之后,先移除对应的位置, 再开启下一个
            allConfigs.remove(config);
            // Skipping still advances the chain: the entry is removed and the next head is tried
            // in its place. A run of cached or busy positions therefore recurses through the list
            // until one load starts or the list is empty.
            loadConfigs(allConfigs, force);
            return;
        }
        // 广告位在加载中则跳过
        if (isLoading(realPosId)) {
            Logger.logDebug(TAG, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            // 跳过之后,先移除对应的位置, 再开启下一个
            allConfigs.remove(config);
            loadConfigs(allConfigs, force);
            return;
        }
        // The position is marked before the load is created, so a concurrent requestAd or preload
        // for the same id sees it as busy; both callbacks below release it.
        addLoadingPosition(realPosId);
        AdConfig3 aConfig = new AdConfig3(adPosId);
        // Both callbacks do the same bookkeeping: release the position, drop the config from
        // activeConfigs, start the next queued position, then check whether a forced batch has
        // fully drained.
        AdLoadManager3 loadManager3 = new AdLoadManager3(AppSdk.getApplication(), aConfig, new AdContainer(), new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                removeFromLoading(realPosId);
                // 移除当前位置, 然后开启下个广告位
                activeConfigs.remove(config);
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + activeConfigs.size() + StringDecoder.decode("") + activeConfigs.toString());
                // 广告位加载成功之后,请求下一个排队的广告位
                loadConfigs(allConfigs, force);
                // Order matters here: loadConfigs runs first, so if more positions wait, a new
                // entry enters activeConfigs before checkPreloadState looks. The global preload
                // therefore starts only after the last one finishes.
                checkPreloadState(force);
            }

            @Override
            public void onAdFailed(String errMsg) {
                super.onAdFailed(errMsg);
                removeFromLoading(realPosId);
                // 移除当前位置, 然后开启下个广告位
                activeConfigs.remove(config);
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + activeConfigs.size() + StringDecoder.decode("") + activeConfigs.toString());
                // 广告位加载失败之后,请求下一个排队的广告位
                loadConfigs(allConfigs, force);
                checkPreloadState(force);
            }

        });
        // 从待加载列表移除, 再加入进行中队列
        allConfigs.remove(config);
        // The config moves from waiting to in-flight before markDisplayed or refreshState runs, so
        // a callback raised during that call finds it in activeConfigs to remove.
        activeConfigs.add(config);
        // Which call is made depends only on whether the entry carries a virtual id.
        if (!TextUtils.isEmpty(vAdPosId)) {
            loadManager3.markDisplayed();
        } else {
            loadManager3.refreshState();
        }
        Logger.logDebug(TAG, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
        Logger.logDebug(TAG, StringDecoder.decode("") + activeConfigs.size() + StringDecoder.decode("") + activeConfigs.toString());
    }

    /**
     * 加载列表中的第一个广告位
     */
    private void loadConfigs(List<PreLoadBean.AdConfigBean> allConfigs, boolean force) {
        // Continues the chain with the current head; an empty list ends it.
        if (!allConfigs.isEmpty()) {
            PreLoadBean.AdConfigBean adConfigBean = allConfigs.get(0);
            loadConfig(allConfigs, adConfigBean, force);
        }
    }

    //============================================ 请求入口 ============================================
    /**
     * 请求加载广告位
     */
    public void requestAd(AdLoaderGroup loadGroup, boolean render) {
        if (loadGroup == null) {
            Logger.logError(TAG, StringDecoder.decode(""));
            return;
        }
        // Two ids are used: the pool position id selects the position config, while the group's
        // position id is the key in the loading set.
        String savePoolPosId = loadGroup.getPoolPosId();
        String adPosId = loadGroup.positionId;
        if (render) {
            Logger.logInfoAtLevel(StringDecoder.decode("") + adPosId, loadGroup.positionName + StringDecoder.decode(""), 2);
            PositionConfigBean configByAdPosId = AdConfigManager.getPositionConfig(savePoolPosId);
            // A missing config does not block the request. Only a config that forbids auto-fill,
            // or a group that still holds cached ads, stops a render request here; non-render
            // requests skip these checks entirely.
            if (configByAdPosId == null) {
                // 尚未获取到广告配置
                Logger.logDebug(StringDecoder.decode("") + adPosId, loadGroup.positionName + StringDecoder.decode(""));
            } else {
                boolean cacheEmptyAutoPush = configByAdPosId.isCacheEmptyAutoPush();
                if (!cacheEmptyAutoPush) {
                    // 该广告位不允许自动补齐
                    Logger.logDebug(StringDecoder.decode("") + adPosId, loadGroup.positionName + StringDecoder.decode(""));
                    return;
                }
                boolean cacheEmpty = loadGroup.isEmpty();
                if (!cacheEmpty) {
                    // 当前广告位已有缓存，不需要自动补齐
                    Logger.logDebug(StringDecoder.decode("") + adPosId, loadGroup.positionName + StringDecoder.decode(""));
                    return;
                }
            }
        } else {
            Logger.logDebug(StringDecoder.decode("") + adPosId, loadGroup.positionName + StringDecoder.decode(""));
        }
        // The loading set is shared with the preload chain, so a position already being preloaded
        // under the same id is not requested again.
        if (isLoading(adPosId)) {
            Logger.logDebug(StringDecoder.decode("") + adPosId, loadGroup.positionName + StringDecoder.decode(""));
        } else {
            addLoadingPosition(adPosId);
            Logger.logDebug(StringDecoder.decode("") + adPosId, loadGroup.positionName + StringDecoder.decode(""));
            // A duplicate of the group's manager receives the listener that releases the position
            // on load or failure, and that duplicate is the one loaded.
            AdLoadManager3 register = loadGroup.getManager();
            // 拷贝加载管理器
            AdLoadManager3 newRegister = AdLoadManager3.duplicate(register);
            newRegister.setAdListener(new AdListener() {
                @Override
                public void onAdFailed(String errorMsg) {
                    super.onAdFailed(errorMsg);
                    removeFromLoading(adPosId);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    removeFromLoading(adPosId);
                }
            });
            // Cache mode on the group's manager and the render flag together select one of four
            // calls: cache load with or without render, or normal load with or without render.
            if (register.isCacheMode()) {
                if (render) {
                    newRegister.loadCacheAndRender();
                } else {
                    newRegister.loadCache();
                }
            } else if (render) {
                newRegister.loadAndRender();
            } else {
                newRegister.load();
            }
        }
    }

    public void requestAdAuto(AdLoaderGroup loadGroup) {
        requestAd(loadGroup, true);
    }

    public void fetchConfig(final boolean force) {
        // Only one fetch runs at a time. A call made while a fetch is pending is logged and
        // dropped, including its force value.
        if (configFetching.compareAndSet(false, true)) {
            PreloadTracker.markConfigRequest();
            PositionLoader.getInstance(AppSdk.getApplication()).fetchPreLoadConfig(new ConfigCallback() {
                @Override
                public void onSuccess(Object rit) {
                    // The flag is cleared before the bean is applied, so a new fetch may start
                    // while this one's loads are still being dispatched.
                    configFetching.set(false);
                    onPreLoadBean((PreLoadBean) rit);
                }

                @Override
                public void onFail(String errorMsg) {
                    // Failure only clears the flag; the previously stored bean stays and no
                    // loading starts.
                    configFetching.set(false);
                }

                // Stores the bean before loading so getVAdPosId sees it. The force value captured
                // from fetchConfig decides whether this batch may end by starting the global
                // preload.
                public void onPreLoadBean(PreLoadBean bean) {
                    setPreLoadBean(bean);
                    loadFromBean(bean, force);
                }

            });
        } else {
            Logger.logError(TAG, StringDecoder.decode(""));
        }
    }

}
