/*
 * Runs one round of server-side bidding for the ad slot of a host chain. startBidding collects the
 * eCPM of loaders that are ready or waiting for fill, arms a 5-second timeout on the host's main
 * handler and sends the bid map through PositionLoader. The answer comes back to onSuccess or
 * onFail; both cancel the timeout and release the requesting flag so that another round can start.
 * A valid config is handed to the current AdLoaderTask source and sets bidReady, after which
 * showAd either starts that source or puts the host into fallback mode. The timedOut flag makes
 * responses that arrive after the deadline do nothing.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** 
 * 广告轮询控制器类
 * 管理广告竞价流程的核心逻辑实现
 */
public class AdCycleController implements AdBiddingTask, AdCallback {

    
    // 广告竞价超时时间(毫秒)
    public static final int BID_TIMEOUT_MS = 5000;
    
    // 宿主控制器，负责管理整体广告流程
    private final AdChainManager host;
    // 日志标签
    private final String logTag;
    // 广告加载器管理器，处理具体的广告加载逻辑
    private final AdLoadManager3 adSlot;

    // 竞价超时任务
    private final Runnable timeoutTask;
    
    // 竞价过程是否已超时的标志
    private volatile boolean timedOut;
    // 竞价结果是否成功的标志
    private volatile boolean bidReady;
    
    // 开始请求广告数据的时间戳
    private long startTime;
    
    // 当前日志前缀，包含上下文信息
    private String logPrefix;
    
    // 并发控制标志，防止重复请求
    private final AtomicBoolean requesting;


    /**
     * 构造函数
     * @param host 宿主组控制器，不能为null
     * @throws NullPointerException 当host为null时抛出异常
     */
    public AdCycleController(AdChainManager host) {
        this.host = host;
        // Dereferencing host here is where a null host throws; logTag and adSlot are copied once,
        // so later changes to host.logTag or host.manager are not seen through these fields.
        this.logTag = host.logTag;
        this.adSlot = host.manager;
        
        // Acquired by compareAndSet in startBidding and released by onSuccess or onFail, so each
        // round has at most one outstanding request.
        this.requesting = new AtomicBoolean(false);
        this.timedOut = false;
        
        // 设置竞价超时任务，防止长时间等待导致流程阻塞
        this.timeoutTask = () -> {
            // A single Runnable instance is kept so that removeCallbacks in onSuccess and onFail
            // matches the one passed to postDelayed.
            onTimeout();
        };
    }

    /**
     * 处理竞价过程超时的情况
     * 当广告竞价请求超过设定时间未返回结果时调用
     */
    private void onTimeout() {
        // onFail runs before timedOut is set, so the timeout still takes the reporting and showAd
        // path with code 500, and it also releases requesting.
        onFail(500, StringDecoder.decode("")); // 上报超时错误
        // Set only afterwards, so any later onSuccess for this round returns early and any later
        // onFail skips reporting, until startBidding resets it.
        timedOut = true; // 标记为已超时
    }
    
    
    
    /**
     * 将Map对象转换为JSON字符串
     * 
     * @param map 需要转换的Map对象
     * @return 转换后的JSON字符串；map为null或日志未开启时返回空字符串
     */
    private String toJson(Map<?, ?> map) {
        // The result is only used in a debug log, so serialization is skipped when logging is off.
        if (map == null || !Logger.isEnabled()) {
            return "";
        }

        return JSON.toJSONString(map);
    }

    /**
     * 检查竞价是否已准备好
     * 
     * @return 如果竞价已就绪则返回true，否则返回false
     */
    private boolean isBidReady() {
        boolean ready = bidReady;
        return ready;
    }

    /**
     * 上报广告价格信息
     * 记录竞价结果中的最高价格及其对应的广告位
     * 
     * @param price 最高价格
     * @param fromKey 来源键标识
     * @param slotCode 广告位代码
     */
    private void reportPrice(double price, String fromKey, String slotCode) {
        // 创建统计报告器并更新记录值
        AdLoadManager3.StatsReporter statsReporter = new AdLoadManager3.StatsReporter(adSlot);
        // A new reporter wrapping adSlot is built for each call; startBidding clears its cache
        // right after collectPrices has reported.
        statsReporter.updateRecordValue(price, fromKey, slotCode);
    }
    
    /**
     * 收集并返回所有广告加载器的价格信息
     * 同时找出出价最高的广告位并上报相关统计数据
     * 
     * @return 返回包含各广告位最高出价的Map对象，key为广告位标识，value为最高出价
     */
    private Map<String, Double> collectPrices() {
        // 创建结果Map，用于存储各广告位的最高出价
        Map<String, Double> result = new HashMap<>();
        // Walks the host's singly linked loader chain through getNext until it reaches null.
        AdLoader current = host.firstLoader;
        
        // 记录全局最高价格及其对应的广告位标识
        double globalMaxPrice = 0;
        // Because the running maximum starts at 0, only a strictly positive price replaces this
        // key; if no loader bids above 0, the report carries 0 and this initial key.
        String winnerKey = StringDecoder.decode("");
        
        // 遍历所有广告加载器，收集价格信息
        while (current != null) {
            // 只处理已加载完成或正在等待填充的广告
            if (!current.isReady() && !current.isWaitingFill()) {
                // Advancing before continue is needed; without it the loop would revisit the same
                // loader forever.
                current = current.getNext();
                continue;
            }
            
            // 获取当前广告加载器对应的广告位标识
            String posKey = current.getPositionId();
            
            // 获取广告价格，未准备好或未填充时为-1
            double price = (!current.isReady() && !current.isFilled()) ? -1 : current.getEcpm();
            
            // 更新或添加到结果Map中，保留每个广告位的最高出价
            if (!result.containsKey(posKey)) {
                // The price is -1 for a loader that is waiting but neither ready nor filled, and
                // the first loader seen for a position stores its price even when it is -1.
                result.put(posKey, price);
            } else {
                // A null entry counts as -1. For example, with 2.5 stored, a new 3.0 replaces it
                // while a new 1.0 leaves it.
                double existingPrice = result.get(posKey) != null ? result.get(posKey) : -1;
                if (price > existingPrice) {
                    result.put(posKey, price);
                }
            }
            
            // 更新全局最高价格及对应广告位标识
            if (price > globalMaxPrice) {
                // The comparison is strict, so on a tie the earlier loader keeps the win and -1
                // never wins.
                globalMaxPrice = price;
                winnerKey = posKey;
            }
            
            // 继续处理下一个广告加载器
            current = current.getNext();
        }
        
        // 上报价格信息
        reportPrice(globalMaxPrice, winnerKey, host.slotCode);
        
        // The map is empty when no loader is ready or waiting, and it is still sent as the bid
        // map.
        return result;
    }

    /**
     * 标记广告加载过程为完成状态
     * 通过设置宿主控制器的相关标志来表示加载流程结束
     */
    private void markFinished() {
        // Both flags are always set together; no method here clears them.
        host.isFallbackMode = true;
        host.isSequential = true;
    }

    /**
     * 恢复竞价流程
     * 激活广告加载器并重新开始竞价过程
     */
    private void resumeBidding() {
        // 激活广告加载器主机，使其能够处理新的广告请求
        host.active = true;
        // 记录恢复竞价的日志信息
        Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
        // 开始新一轮的广告竞价流程
        startBidding();
    }

    /**
     * 上报广告竞价结果
     * 记录日志，未超时时上报加载状态并执行展示流程
     * 
     * @param errorCode 错误码
     * @param message 结果消息，描述结果的具体内容
     */
    @Override
    public void onFail(int errorCode, String message) {
        // 记录结果状态和消息内容
        Logger.logDebug(logTag, logPrefix + StringDecoder.decode("") + errorCode + StringDecoder.decode("") + message);
        
        // 移除超时检查任务，防止超时回调执行
        host.mainHandler.removeCallbacks(timeoutTask);
        // Releasing the flag before the branch below lets showAd or a retry start a new round.
        requesting.set(false);
        
        // 仅当未超时且广告加载器管理器非空时处理广告加载完成逻辑
        if (!timedOut && adSlot != null && !adSlot.isLoading2()) {
            // 记录当前时间戳
            long flagTime = SystemClock.uptimeMillis();
            
            // 创建页面状态对象，用于记录广告加载状态
            PageState pageState = new PageState();
            // The record ties the error code (offset) and message (query) to this slot; loadTime
            // is the sendBids timestamp and updateTime is now, so their difference is the request
            // time.
            pageState.setSelectedIndex(adSlot.hashCode());
            pageState.setAdSlotId(host.slotCode);
            pageState.setAdKey(adSlot.getAdKey());
            pageState.setLoadTime(startTime);
            pageState.setUpdateTime(flagTime);
            pageState.setFormat(StringDecoder.decode(""));
            // This holds 500 for the timeout path and -500 for configs that onSuccess rejects.
            pageState.setOffset(errorCode);
            pageState.setQuery(message);
            pageState.setChannel(StringDecoder.decode(""));
            pageState.setFlagsBinary(adSlot.getStateFlagsBinary());
            pageState.setMode(4);
            
            // 上报详细的广告状态信息
            AdReporter.reportStrategyFinish(pageState);
            
            // 执行广告展示流程
            showAd();
        }
    }


    /**
     * 获取重新启动竞价的任务
     * 
     * @return Runnable 重试任务
     */
    @Override
    public Runnable getRetryTask() {
        // A new Runnable is returned on each call; when run, it calls startBidding, which returns
        // at once while a request is still outstanding.
        return () -> {
            // 重新开始请求广告
            resumeBidding();
        };
    }

    /**
     * 更新广告可用状态并安排加载
     * 检查是否有下一个广告加载器，更新相关状态标志，并安排新的广告加载任务
     */
    @Override
    public void updateAvailable() {
        // 检查是否存在下一个广告加载器
        host.hasFallback = host.getNext() != null;
        
        // 如果没有下一个广告加载器，则标记广告加载完成
        if (!host.hasFallback) {
            // completed is only ever set to true here; hasFallback is recomputed on each call, and
            // startLoad runs whether or not a next host exists.
            host.completed = true;
        }
        
        // 安排新的广告加载任务
        host.startLoad();
    }

    /**
     * 展示广告或进行兜底处理
     * 根据当前状态决定是展示广告还是进行兜底操作
     */
    @Override
    public void showAd() {
        // 检查是否有次要广告源且竞价已就绪
        if (host.getCurrentSource() != null && isBidReady()) {
            // 使用次要广告源
            Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            // This branch is taken only after onSuccess has set bidReady and given the
            // AdLoaderTask its config and elapsed time.
            host.getCurrentSource().startLoad();
        } else {
            // 记录兜底处理原因
            if (!isBidReady()) {
                // Logged when no bid result is ready.
                Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            } else {
                // Logged when a bid is ready but the host has no current source.
                Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            }
            
            // 重置兜底状态并标记完成
            host.hasFallback = false;
            // The host is put into fallback state before it is asked to load or show, so that step
            // sees the updated flags.
            markFinished();
            
            // 根据顺序模式安排加载或检查就绪状态
            if (host.sequentialMode) {
                // In sequential mode the host loads again; otherwise it schedules the next show.
                host.startLoad();
            } else {
                host.scheduleNextShow();
            }
        }
    }
    
    
    
    /**
     * 广告配置加载完成的回调处理方法
     * 处理竞价结果并决定后续展示逻辑
     * 
     * @param config 广告配置信息对象
     */
    @Override
    public void onSuccess(PositionConfigBean config) {
        // 记录广告配置响应到达的日志信息
        Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        
        // 移除超时检查任务，因为已经收到响应
        host.mainHandler.removeCallbacks(timeoutTask);
        // The flag is released before the timedOut check, so even a discarded late answer frees
        // the controller for the next round.
        requesting.set(false);
        
        // 检查是否已超时
        if (timedOut) {
            // 已超时，忽略结果
            Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            // A late answer is dropped without touching bidReady or the source.
            return;
        }
        
        // 验证配置对象的有效性
        if (config == null || config.getAdConfig() == null || config.getAdConfig().size() == 0) {
            // 无效竞价响应或无可用配置
            Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            // 上报无效配置结果
            onFail(-500, StringDecoder.decode(""));
            // A null config or an empty ad config list is reported as -500 through onFail; with
            // timedOut false, that reports and then calls showAd.
            return;
        }

        // 验证次要广告源的类型
        if (!(host.getCurrentSource() instanceof AdLoaderTask)) {
            // 适配器类型不匹配
            Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            // 上报适配器类型不匹配结果
            onFail(-500, StringDecoder.decode(""));
            // The same -500 path is used when the current source is missing or is not an
            // AdLoaderTask.
            return;
        }

        // 记录竞价成功并准备展示广告
        Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        // 设置竞价准备就绪标志
        bidReady = true;
        
        // 计算API请求耗时并设置到适配器中
        long apiTime = SystemClock.uptimeMillis() - startTime;
        // The cast cannot fail because of the instanceof check above. apiTime counts from the
        // startTime set in sendBids: sent at 10000 ms and answered at 10350 gives 350.
        AdLoaderTask adapter = (AdLoaderTask) host.getCurrentSource();
        // 设置API耗时和广告配置
        adapter.setElapsedTime(apiTime);
        // The config is set before showAd, which then starts this same source.
        adapter.setConfig(config);
        
        // 展示广告
        showAd();
    }

    
    /**
     * 开始广告竞价流程
     * 上报价格信息，清理统计缓存，并发起广告请求
     */
    @Override
    public void startBidding() {
        // 尝试获取竞价锁，确保不会重复请求
        if (!requesting.compareAndSet(false, true)) {
            // A second call while a request is outstanding does nothing, so no second timeout is
            // armed.
            return;
        }
        // Cleared for the new round so that this round's answer is not dropped because of a
        // previous timeout.
        timedOut = false;
        
        // 收集当前所有广告加载器的价格信息
        Map<String, Double> bidMap = collectPrices();
        
        // 创建统计报告器并清空缓存
        AdLoadManager3.StatsReporter statsReporter = new AdLoadManager3.StatsReporter(host.manager);
        // The prices have already been reported through a separate reporter on the same manager,
        // so clearing the cache after that does not lose this round's report.
        statsReporter.clearCache();
        
        // 设置超时任务，防止长时间等待
        host.mainHandler.postDelayed(timeoutTask, BID_TIMEOUT_MS);
        
        // 发送竞价请求
        sendBids(bidMap, this);
    }

    /**
     * 开始广告请求过程
     * 如果当前没有正在进行的请求，则开始新的广告竞价流程
     */
    @Override
    public void begin() {
        // 检查是否已经有正在进行的请求
        if (!host.isRequesting) {
            // 标记为正在请求状态
            host.isRequesting = true;
            // host.isRequesting is never cleared here, so later calls to begin do nothing and
            // further rounds go through startBidding or the retry task.
            Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            startBidding();
        }
    }

    /**
     * 发送广告竞价请求到广告位加载器
     * 构建请求对象并执行广告加载操作
     * 
     * @param bidMap 竞价数据Map，包含广告竞价相关信息
     * @param callback 竞价结果回调接口，用于处理竞价结果
     */
    public void sendBids(Map<String, Double> bidMap, AdCallback callback) {
        // 检查是否启用了统计配置，如果启用则记录竞价信息日志
        if (AppSdk.isConfigEnabled()) {
            // toJson returns an empty string when logging is off, so serialization happens only
            // when both checks pass.
            Logger.logDebug(logTag, logPrefix + StringDecoder.decode("") + toJson(bidMap));
        }
        
        // The request carries the host's identifiers, the manager's current eCPM and status, the
        // collected bid map, and this controller as the callback that receives the answer.
        AdRequest req = AdRequest.newBuilder().setPositionId(host.positionId).setRequestId(host.requestTag).setAdTag(host.slotCode)
        .setAdPositionType(host.getLoadSeq())
        .setEcpmPrice(host.manager.getEcpmPrice())
        .setAdStatus(host.manager.getAdStatus())
        .setSource(1).setBidMap(bidMap).setCallback(callback).build();
        
        // Taken after the request is built and just before it is sent; onSuccess uses it for
        // apiTime and onFail uses it for loadTime.
        startTime = SystemClock.uptimeMillis();
        // The answer arrives later through the callback's onSuccess or onFail, or the timeout
        // fires first.
        PositionLoader.getInstance(host.context).loadPosition(req);
    }	

    
    
    /**
     * 判断是否应该继续加载广告
     * 检查各加载器状态，确定是否需要继续请求广告
     * 
     * @return 加载已完成时返回false，否则返回true
     */
    @Override
    public boolean shouldContinueLoading() {
        // 更新日志前缀为当前组的前缀
        logPrefix = host.logPrefix;
        
        // 检查次要广告源，如果为空则标记加载完成
        if (host.getCurrentSource() == null) {
            // With no current source, the host is marked finished, but the method can still return
            // true below.
            markFinished();
        }
        
        // Logged on every call, after logPrefix has been refreshed from the host.
        Logger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        
        // 检查加载是否已完成
        if (host.isLoadingDone()) {       
            // When loading is done, the host is marked finished and showAd runs; it starts the
            // source only if a bid is ready, and otherwise falls back.
            Logger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            markFinished();
            showAd();
            // false tells the caller to stop loading; true is returned in every other case.
            return false;
        }
        return true;
    }
}
