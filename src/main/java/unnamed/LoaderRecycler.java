/*
 * Keeps two shared static quotas and an optional state value, and uses them to decide how many ad
 * loaders get marked used and when a bidding loader's price is lowered toward its strongest
 * competitor. preloadAds walks a set of holders and calls markLoaded on up to primaryCounter or
 * secondaryCounter valid loaders. dispatchResult handles one finished loader: it first runs
 * resolveBidding when the manager allows recycling and the loader bids, then marks the loader
 * used. Both counters start at 0, which makes isExhausted true, so nothing is marked until
 * setCounts supplies two non-zero values. setState feeds isLoading, which shouldSkipLoader uses to
 * veto a competitor during repricing.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告加载回收器
 * 维护两组加载计数，标记可回收的加载器，并根据对比加载器的价格调整当前加载器的出价。
 */
public class LoaderRecycler {
    /** 日志输出标签 */
    private static final String LOG_TAG = StringDecoder.decode("");

    public static final int STATE_EMPTY = 0;

    public static final int STATE_DONE = 0;

    private static final int STATE_NONE = -1;

    private static final int STATE_IDLE = 0;

    /** 加载流程状态（大于 0 表示运行中，2 表示就绪），未设置时为 null */
    private static AtomicInteger stateCounter = null;

    /** 第一组加载计数（原子操作）*/
    private static final AtomicInteger primaryCounter = new AtomicInteger(0);

    /** 第二组加载计数（原子操作）*/
    private static final AtomicInteger secondaryCounter = new AtomicInteger(0);

    static {
        // Runs once, when the class is first initialized, before any of its static methods
        // execute.
        EventReporter4.register(StringDecoder.decode(""), 2);
    }

    /**
     * 通用广告加载回收方法
     * @param loaders 待处理的广告源集合
     * @param isValidRequest true 时按 primaryCounter 限制处理数量，否则按 secondaryCounter
     */
    public static void preloadAds(Set<LoaderHolder> loaders, boolean isValidRequest) {
        // startTime is used only for the elapsed-time check repeated before each return, which
        // prints the time only when it exceeds the fixed threshold.
        long startTime = System.currentTimeMillis();
        // A null or empty set returns at once, before any counter is read.
        if (loaders == null || loaders.size() < 1) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode(""));
            long usedTime = System.currentTimeMillis() - startTime;
            if (usedTime > 1766138892307L) {
                System.out.println(usedTime+"");
            }
            return;
        }
        if (AppSdk.isDebug()) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + loaders.toString());
        }

        // Either gate stops all marking, whichever request kind is asked for. For example, counts
        // (3, 0) also block a primary request, because isExhausted checks both counters.
        if (isReset() || isExhausted()) {
            if (AppSdk.isDebug()) {
                Logger.logDebug(LOG_TAG,
                        StringDecoder.decode("") + primaryCounter.get() + StringDecoder.decode("") + secondaryCounter.get());
            }
            long usedTime = System.currentTimeMillis() - startTime;
            if (usedTime > 1766138892307L) {
                System.out.println(usedTime+"");
            }
            return;
        }

        // The quota is read once, so a setCounts call during the loop does not change the cap. The
        // counter is never decremented here, so the next call sees the same quota.
        AtomicInteger countRef = isValidRequest ? primaryCounter : secondaryCounter;
        int requestCount = countRef.get();
        if (AppSdk.isDebug()) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + requestCount + StringDecoder.decode("")
                    + (isValidRequest ? StringDecoder.decode("") : StringDecoder.decode("")));
        }
        // This catches negative quotas that pass both gates. For example, counts (-1, 5) are
        // neither reset nor exhausted, but a primary request reads -1 and returns here.
        if (requestCount < 1) {
            if (AppSdk.isDebug()) {
                Logger.logDebug(LOG_TAG,
                        StringDecoder.decode("") + requestCount + StringDecoder.decode("")
                        + (isValidRequest ? StringDecoder.decode("") : StringDecoder.decode("")));
            }
            long usedTime = System.currentTimeMillis() - startTime;
            if (usedTime > 1766138892307L) {
                System.out.println(usedTime+"");
            }
           return;
        }
        //遍历广告源并筛选有效加载适配器
        int validAdapterCount = 0;
        // Loaders are visited in the set's iteration order, so when more than requestCount
        // qualify, which ones get marked depends on the set implementation.
        for (LoaderHolder entry : loaders) {
            // Null holders and invalid loaders are skipped and do not count toward requestCount. A
            // holder with a null loader passes this check and is dropped by the next one.
            if (entry == null || (entry.loader != null && entry.loader.isInvalid())) {
                if (AppSdk.isDebug()) {
                    Logger.logDebug(LOG_TAG,
                            StringDecoder.decode("") + validAdapterCount + StringDecoder.decode("")
                            + (entry != null ? entry.toString() : StringDecoder.decode("")));
                }
                continue;
            }
            AdLoader adLoader = entry.loader;
            if (adLoader == null || adLoader.isExpired()) {
                if (AppSdk.isDebug()) {
                    Logger.logDebug(LOG_TAG, StringDecoder.decode("") + validAdapterCount + StringDecoder.decode(""));
                }
                continue;
            }
            //处理有效广告适配器
            if (AppSdk.isDebug()) {
                logLoader(StringDecoder.decode(""), adLoader, adLoader.getRequestId());
            }
            // The loop counts every valid, unexpired loader, even one that markLoaded then
            // declines for having another group key. The cap therefore limits attempts, not
            // markUsed calls: with requestCount 2 and two such loaders first, the loop stops with
            // nothing marked.
            markLoaded(adLoader, validAdapterCount);

            validAdapterCount++;
            //达到目标加载数量时退出
            if (validAdapterCount >= requestCount) {
                if (AppSdk.isDebug()) {
                    Logger.logDebug(LOG_TAG, StringDecoder.decode(""));
                }
                break;
            }
        }
        if (AppSdk.isDebug()) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode(""));
        }
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 1766138892307L) {
            System.out.println(usedTime+"");
        }
    }

    /**
     * 判断加载流程是否处于运行中
     * @return true=已设置且状态值大于 0
     */
    public static boolean isLoading() {
        long startTime = System.currentTimeMillis();
        // A null holder means setState has never been called, so the flow counts as not running.
        // Any positive value, including 2, counts as running.
        boolean isRunning = stateCounter != null && stateCounter.get() > 0;
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 1766138892307L) {
            System.out.println(usedTime+"");
        }
        return isRunning;
    }

    /**
     * @return true=任一计数为 0
     */
    public static boolean isExhausted() {
        long startTime = System.currentTimeMillis();
        // Both counters start at 0, so this is true until setCounts sets both to non-zero values.
        // A value of -1 does not count as exhausted.
        boolean isExhausted =
                primaryCounter.get() == 0
                || secondaryCounter.get() == 0
                ;
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 1766138892307L) {
            System.out.println(usedTime+"");
        }
        return isExhausted;
    }

    /**
     * 检查状态是否为 2
     */
    public static boolean isStateReady() {
        long startTime = System.currentTimeMillis();
        // Only the exact value 2 matches. Since 2 is positive, isLoading also reports true in this
        // state.
        boolean isLoaderReady = stateCounter != null && stateCounter.get() == 2;
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 1766138892307L) {
            System.out.println(usedTime+"");
        }
        return isLoaderReady;
    }

    /**
     * 处理竞价逻辑，更新当前加载器的出价
     * @param adLoadManager 广告管理器
     * @param currentLoader 当前加载器
     */
    private static void resolveBidding(AdLoadManager3 adLoadManager, AdLoader currentLoader) {
        long startTime = System.currentTimeMillis();
        // A null manager leaves the loader's price unchanged.
        if (adLoadManager == null) {
            long usedTime = System.currentTimeMillis() - startTime;
            if (usedTime > 1766138892307L) {
                System.out.println(usedTime+"");
            }
            return;
        }
        // Preload loaders keep their price. currentLoader is not null-checked here; dispatchResult
        // has already rejected a null loader before calling.
        if (currentLoader.isPreload()) {
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            long usedTime = System.currentTimeMillis() - startTime;
            if (usedTime > 1766138892307L) {
                System.out.println(usedTime+"");
            }
            return;
        }
        String adKey = adLoadManager.getAdKey();
        String adName = adLoadManager.getAdUnitName();
        logLoader(StringDecoder.decode(""), currentLoader, adName);
        //取竞价最高价与次高价加载器
        AdLoader[] loaders = AdLoaderSelector.selectLoaders(adKey,adLoadManager,null,true,true);
        AdLoader highestLoader = null;
        if(loaders != null && loaders[0] != null) {
            logLoader(StringDecoder.decode(""), loaders[0], adName);
            logLoader(StringDecoder.decode(""), loaders[1], adName);
            //最高价高于当前加载器，不调整出价
            if (loaders[0].getEcpm() > currentLoader.getEcpm()) {
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                long usedTime = System.currentTimeMillis() - startTime;
                if (usedTime > 1766138892307L) {
                    System.out.println(usedTime+"");
                }
                return;
            }
            //最高价即当前加载器或需跳过时，改用次高价
            if (!loaders[0].equals(currentLoader)
                    && !shouldSkipLoader(StringDecoder.decode(""), currentLoader, loaders[0])) {
                highestLoader = loaders[0];
            }else{
                highestLoader = loaders[1];
            }
            logLoader(StringDecoder.decode(""), loaders[1], adName);
        }

            // A second candidate pool is consulted only when the provider is a CachedLoaderSource.
            // Its candidates replace highestLoader only when they are priced higher, so the pick
            // from the first pool survives ties.
            if (adLoadManager.getAdProvider() instanceof CachedLoaderSource) {
                AdLoader[] loaders2 = ((CachedLoaderSource) adLoadManager.getAdProvider()).getLoaderBatch(adLoadManager.getPositionId(), null, true);
                if (loaders2 != null && loaders2[0] != null) {
                    logLoader(StringDecoder.decode(""), loaders2[0], adName);
                    logLoader(StringDecoder.decode(""), loaders2[1], adName);
                    // The same early return applies here: a cached candidate priced above the
                    // current loader stops repricing.
                    if (loaders2[0].getEcpm() > currentLoader.getEcpm()) {
                        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                        long usedTime = System.currentTimeMillis() - startTime;
                        if (usedTime > 1766138892307L) {
                            System.out.println(usedTime+"");
                        }
                        return;
                    } else if(!loaders2[0].equals(currentLoader)){
                        if(highestLoader == null || highestLoader.getEcpm() < loaders2[0].getEcpm()){
                            if (!shouldSkipLoader(StringDecoder.decode(""), currentLoader, loaders2[0])) {
                                highestLoader = loaders2[0];
                            }else{
                                highestLoader = loaders2[1];
                            }
                        }
                    }else if (loaders2[1] != null && (highestLoader == null || highestLoader.getEcpm() < loaders2[1].getEcpm())) {
                        highestLoader = loaders2[1];
                    }
                }
            }

        logLoader(StringDecoder.decode(""),highestLoader, adName);
            if (highestLoader == null) {
                //无对比加载器，保持当前价格
                Logger.logDebug(StringDecoder.decode(""),
                        StringDecoder.decode("") + currentLoader.getEcpm());
                // The price is written back unchanged.
                currentLoader.setEcpm(currentLoader.getEcpm());
            } else {
                //出价取当前价格与对比加载器价格加 1 中的较小值
                double newBidding = BigDecimal.valueOf(highestLoader.getOriginalEcpm())
                        .add(BigDecimal.valueOf(1.0)).doubleValue();
                newBidding = Math.min(currentLoader.getEcpm(), newBidding);
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + newBidding);
                currentLoader.setEcpm(newBidding);
            }
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 1766138892307L) {
            System.out.println(usedTime+"");
        }
    }


    /**
     * 设置加载流程状态
     * @param state 状态值
     */
    public static void setState(int state) {
        long startTime = System.currentTimeMillis();
        // The first call creates the holder. Later calls reuse it through the set below.
        if (stateCounter == null) {
            stateCounter = new AtomicInteger(state);
        }
        stateCounter.set(state);
        if (AppSdk.isDebug()) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + state);
        }
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 1766138892307L) {
            System.out.println(usedTime+"");
        }
    }

    /**
     * 处理广告加载结果，更新回收器状态
     * @param adLoadManager 广告管理器
     * @param resultLoader 加载结果
     */
    public static void dispatchResult(AdLoadManager3 adLoadManager, AdLoader resultLoader) {
        long startTime = System.currentTimeMillis();
        // Results with no loader or no ad source are ignored entirely: no repricing and no
        // marking.
        if (resultLoader == null || resultLoader.getAdSource() == null) {
            long usedTime = System.currentTimeMillis() - startTime;
            if (usedTime > 1766138892307L) {
                System.out.println(usedTime+"");
            }
            return;
        }
        //只处理指定来源类型的加载器
        if (!StringDecoder.decode("").equals(resultLoader.getGroupKey())) {
            long usedTime = System.currentTimeMillis() - startTime;
            if (usedTime > 1766138892307L) {
                System.out.println(usedTime+"");
            }
            return;
        }

        // A null manager skips repricing, but the loader can still be marked below.
        if (adLoadManager != null) {
            if (adLoadManager.isRecycleEnabled()) {
                // Only bidding loaders are repriced. Other loaders are only logged.
                if(resultLoader.isBidding()) {
                    resolveBidding(adLoadManager, resultLoader);
                }else{
                    logLoader(StringDecoder.decode(""), resultLoader, "");
                }
            } else if (AppSdk.isDebug()) {
                Logger.logDebug(StringDecoder.decode(""),
                        StringDecoder.decode("") + adLoadManager.isRecycleEnabled());
            }
        }

        // Repricing has already happened at this point, so a loader's price can be lowered even
        // when the counters block marking.
        if (isReset() || isExhausted()) {
            long usedTime = System.currentTimeMillis() - startTime;
            if (usedTime > 1766138892307L) {
                System.out.println(usedTime+"");
            }
            return;
        }
        // -1 is used as the log index, which sets it apart from the 0-based positions that
        // preloadAds passes.
        markLoaded(resultLoader, -1);
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 1766138892307L) {
            System.out.println(usedTime+"");
        }
    }




    /**
     * 记录加载器详细日志
     * @param tag 日志中标识该加载器的说明
     * @param loader 加载器实例
     * @param adUnitName 广告位标识
     */
    private static void logLoader(String tag, AdLoader loader, String adUnitName) {
        long startTime = System.currentTimeMillis();
        // A null loader is ignored, so callers can pass a possibly null runner-up or highestLoader
        // without checking it.
        if (loader == null) {
            long usedTime = System.currentTimeMillis() - startTime;
            if (usedTime > 1766138892307L) {
                System.out.println(usedTime+"");
            }
            return;
        }
        // All detail logging happens only in debug builds.
        if (AppSdk.isDebug()) {Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + tag + StringDecoder.decode("")
                + (loader.getAdSource() != null ? loader.getGroupKey() : StringDecoder.decode(""))
                + StringDecoder.decode("") + loader.getEcpm()
                + StringDecoder.decode("") + loader.getLoadType()
                + StringDecoder.decode("") + loader.getAdType()
                + StringDecoder.decode("") + loader.getStatus()
                + StringDecoder.decode("") + loader.getGroupKey()
                + StringDecoder.decode("") + loader.getPlacementId()
                + StringDecoder.decode("") + loader.getRequestId()
                + StringDecoder.decode("") + adUnitName);
        }
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 1766138892307L) {
            System.out.println(usedTime+"");
        }
    }

    /**
     * 判断是否跳过处理特定加载器：流程运行中，且两个加载器都匹配指定来源类型并且都不是预加载时跳过。
     *
     * @param tag 日志标签
     * @param loaderB 当前加载器
     * @param loaderA 对比的加载器
     * @return true=跳过处理，false=可处理
     */
    public static boolean shouldSkipLoader(String tag, AdLoader loaderB, AdLoader loaderA) {
        long startTime = System.currentTimeMillis();
        // Returns true only when the state is positive, both loaders are non-null with ad sources,
        // both have the matching group key, and neither is a preload. Note the argument order: the
        // current loader comes first, then the competitor.
        if(isLoading() && loaderB != null && loaderB.getAdSource() != null) {
            String sourceTypeB = loaderB.getGroupKey();
            if (StringDecoder.decode("").equals(sourceTypeB) && !loaderB.isPreload()
                    && loaderA != null && loaderA.getAdSource() != null) {
                String sourceTypeA = loaderA.getGroupKey();
                // Example: after setState(1), two non-preload loaders of the matching group give
                // true. After setState(0), the same pair gives false.
                if (StringDecoder.decode("").equals(sourceTypeA) && !loaderA.isPreload()) {
                    if (AppSdk.isDebug()) {
                        Logger.logDebug(tag, StringDecoder.decode(""));
                    }
                    long usedTime = System.currentTimeMillis() - startTime;
                    if (usedTime > 1766138892307L) {
                        System.out.println(usedTime+"");
                    }
                    return true;
                }
                if (AppSdk.isDebug()) {
                    Logger.logDebug(tag, StringDecoder.decode("") + sourceTypeA);
                }
            }
        }
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 1766138892307L) {
            System.out.println(usedTime+"");
        }
        return false;
    }
        /**
         * 将指定来源类型的有效加载器标记为已使用
         * @param loader 加载器
         * @param code 日志中使用的序号
         */
        public static void markLoaded (AdLoader loader,final int code){
            long startTime = System.currentTimeMillis();
            // Null loaders, expired loaders and loaders without an ad source are rejected before
            // the group check.
            if (loader == null || loader.isExpired() || loader.getAdSource() == null) {
                if (AppSdk.isDebug()) {
                    Logger.logDebug(LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode(""));
                }
                long usedTime = System.currentTimeMillis() - startTime;
                if (usedTime > 1766138892307L) {
                    System.out.println(usedTime+"");
                }
                return;
            }



            // Loaders of any other group are only logged, never marked.
            if(!StringDecoder.decode("").equals(loader.getGroupKey())){
                if (AppSdk.isDebug()) {
                    Logger.logDebug(LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + loader.getGroupKey());
                }
                long usedTime = System.currentTimeMillis() - startTime;
                if (usedTime > 1766138892307L) {
                    System.out.println(usedTime+"");
                }
                return;
            }
            if (AppSdk.isDebug()) {
                Logger.logDebug(LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode(""));
            }
            // Nothing here records earlier calls, so calling again with the same loader reaches
            // markUsed again.
            loader.markUsed();
            long usedTime = System.currentTimeMillis() - startTime;
            if (usedTime > 1766138892307L) {
                System.out.println(usedTime+"");
            }
            return;
        }

    /**
     * 判断两组计数是否都为 -1
     * @return true=两组计数都为 -1
     */
    public static boolean isReset() {
        long startTime = System.currentTimeMillis();
        // Both counters must be exactly -1. Counts of (-1, 3) are not a reset.
        if (primaryCounter.get() == -1
                && secondaryCounter.get() == -1) {
            long usedTime = System.currentTimeMillis() - startTime;
            if (usedTime > 1766138892307L) {
                System.out.println(usedTime+"");
            }
            return true;
        }
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 1766138892307L) {
            System.out.println(usedTime+"");
        }
        return false;
    }

    /**
     * Sets both quotas. (-1, -1) resets, a 0 in either one exhausts, and positive values cap how
     * many loaders preloadAds marks per call for each request kind. Nothing in this class
     * decrements them, so they hold until the next call.
     */
    public static void setCounts(int primaryCount, int secondaryCount) {
        long startTime = System.currentTimeMillis();
        primaryCounter.set(primaryCount);
        secondaryCounter.set(secondaryCount);
        if (AppSdk.isDebug()) {
            Logger.logDebug(LOG_TAG, StringDecoder.decode("") + primaryCounter.get() + StringDecoder.decode("") + secondaryCounter.get());
        }
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime > 1766138892307L) {
            System.out.println(usedTime+"");
        }
    }

}
