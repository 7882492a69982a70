/*
 * Runs a priority-ordered ad waterfall. A worker pass claims the AdEntry records in a chosen
 * priority range and arms a timeout for each one. As loaders report back, isLoaderValid decides
 * whether a filled entry can be chosen; if so it pauses the manager and cancels loaders that have
 * not started. Control moves between a main-looper Handler, which receives load, callback and
 * timeout messages, and passes posted through TaskExecutor. The loading flag lets one pass run at
 * a time, shouldRetry queues a follow-up pass, and loadedKeys keeps scheduleLoad from loading the
 * same loader twice.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager implements AdController {

    /**
     * True from the moment startLoad wins its compare-and-set until loadAdInternal's finally block
     * clears it, so a second startLoad in that window does not post another pass.
     */
    private final AtomicBoolean loading;
    /**
     * Once true, MSG_LOAD handling and load passes return early and isLoaderValid answers true at
     * once. It is set by requestLoad and when isLoaderValid picks a filled entry, and nothing in
     * this class clears it.
     */
    private final AtomicBoolean paused;
    /**
     * Loader IDs that scheduleLoad has already handed to a channel. Only clearCurrent and destroy
     * empty it, so until then each loader ID is loaded at most once through scheduleLoad.
     */
    public final Set<String> loadedKeys;
    /**
     * Bound to the main looper, so load, callback and timeout messages are all handled on the main
     * thread, one after another.
     */
    public final Handler handler;

    /**
     * Stored by reference from setLoaderList. Most methods iterate it without a null check, so it
     * must be set before they run. isHigherPriority breaks priority ties by position in this list.
     */
    public List<AdEntry> loaders;
    /**
     * Supplies the timeout delay, the released flag, the first loader of the chain that
     * isLoaderValid cancels from, and the retry and cached-show hooks.
     */
    private final AdWaterfallController pool;
    private final ChannelManager channelManager;
    private String logPrefix;
    private String debugTag;
    private String infoTag;
    private String sceneId;

    /**
     * Records a load request that arrived while a pass was running. loadAdInternal consumes it
     * after its pass and posts one more callback message.
     */
    public final AtomicBoolean shouldRetry = new AtomicBoolean(false);

    /**
     * Goes into arg1 of MSG_LOAD. Only MODE_FORCE makes the handler forward the loader's priority
     * from arg2; MODE_NORMAL forwards NO_INDEX instead.
     */
    private static final int MODE_NORMAL = 1;
    private static final int MODE_FORCE = 2;
    /**
     * MSG_LOAD has the same value as MODE_FORCE, but one is read from msg.what and the other from
     * msg.arg1, so they never collide.
     */
    private static final int MSG_LOAD = 2;
    private static final int MSG_CALLBACK = 3;
    private static final int MSG_TIMEOUT = 4;

    /**
     * Marks "no index"; it flows into startLoad's second argument and into isLoaderValid's
     * starting previous priority.
     */
    private static final int NO_INDEX = -1;

    /**
     * 返回内部使用的 Handler 实例。
     */
    private Handler getHandler() {
        long startTime = System.currentTimeMillis();
        Handler result = handler;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * The Handler and ChannelManager are created here, so selectChannel and all message posting
     * work right after construction, before setLoaderList.
     */
    public AdLoadManager(AdWaterfallController pool) {
        this.pool = pool;
        loading = new AtomicBoolean(false);
        paused = new AtomicBoolean(false);
        loadedKeys = new HashSet<>();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                long startTime1 = System.currentTimeMillis();

                int msgWhat = msg.what;
                // MSG_LOAD is posted by scheduleLoad: arg1 holds the mode, arg2 the loader
                // priority, and obj the loader name.
                if (msgWhat == MSG_LOAD) {
                    int mode = msg.arg1;
                    boolean isForceMode = (mode == MODE_FORCE);
                    // In normal mode the priority in arg2 is dropped and -1 is forwarded instead.
                    // For example, a forced load of a priority-4 loader forwards 4, and a normal
                    // load forwards -1.
                    int forceIndex = isForceMode ? msg.arg2 : NO_INDEX;
                    String pkg = (String) msg.obj;

                    // While paused, no new pass starts; checkRetry only lets the pool reset its
                    // retry state when it still has other loaders.
                    if (AdLoadManager.getPaused(AdLoadManager.this).get()) {
                        String forceDecode = StringDecoder.decode("");
                        String takeDecode = StringDecoder.decode("");
                        String modeDecode = StringDecoder.decode(isForceMode ? "" : "");
                        StringBuilder forceStrInfo = new StringBuilder();
                        forceStrInfo.append(forceDecode).append(pkg).append(takeDecode) .append(modeDecode);
                        String forceInfo = forceStrInfo.toString();
                        String tag = AdLoadManager.getInfoTag(AdLoadManager.this);
                        String logPrefix = AdLoadManager.getLogPrefix(AdLoadManager.this);
                        String desc = StringDecoder.decode("");

                        Logger.logInfo(tag, logPrefix + forceInfo + desc);

                        checkRetry();

                        long endTime1 = System.currentTimeMillis();
                        long executionTime1 = endTime1 - startTime1;
                        if (executionTime1 > 1766138892302L) {
                            System.out.println(executionTime1 + "");
                        }
                        return;
                    }
                    // The request is re-queued as MSG_CALLBACK rather than handled by a direct
                    // startLoad call, so it runs as a separate message behind those already
                    // queued.
                    Message callbackMsg = obtainMessage(MSG_CALLBACK, forceIndex, 0, pkg);
                    callbackMsg.sendToTarget();
                } else if (msgWhat == MSG_CALLBACK) {
                    Object obj = msg.obj;
                    String pkgName = obj == null ? null : (String) obj;
                    int forceIndex = msg.arg1;
                    // Once the pool is released, callback messages are dropped and no new pass
                    // starts.
                    if (!pool.released) {
                        // startLoad's second argument is the forwarded arg1: the loader's priority
                        // for forced loads, otherwise -1.
                        startLoad(pkgName, forceIndex);
                    }
                } else if (msgWhat == MSG_TIMEOUT) {
                    // Posted by scheduleTimeout when an entry is claimed. If notifyAdResult has
                    // not cancelled it first, the loader is handled as timed out.
                    AdLoader loader = (AdLoader) msg.obj;
                    AdLoadManager.loadAdFromMessage(AdLoadManager.this, loader);
                }

                long endTime1 = System.currentTimeMillis();
                long executionTime1 = endTime1 - startTime1;
                if (executionTime1 > 1766138892302L) {
                    System.out.println(executionTime1 + "");
                }
            }
        };

        this.channelManager = new ChannelManager();
    }

    /**
     * 为指定的 AdLoader 设置超时消息。
     */
    private void scheduleTimeout(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        Handler handler = getHandler();
        Message timeoutMessage = handler.obtainMessage(MSG_TIMEOUT, loader);
        // pool.state.getTimestamp() is used directly as the delay in milliseconds. The loader is
        // the message object, so cancelTimeout can remove this loader's timeout alone.
        handler.sendMessageDelayed(timeoutMessage, pool.state.getTimestamp());

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 取消指定 AdLoader 的超时消息。
     */
    private void cancelTimeout(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // removeMessages compares obj by identity, so only timeouts posted with this exact loader
        // object are dropped and those of other loaders stay armed.
        getHandler().removeMessages(MSG_TIMEOUT, loader);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Static accessor the anonymous Handler uses to read the prefix; it returns null until
     * logMessage has run.
     */
    public static String getLogPrefix(AdLoadManager manager) {
        long startTime = System.currentTimeMillis();

        String result = manager.logPrefix;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public static String getInfoTag(AdLoadManager manager) {
        long startTime = System.currentTimeMillis();

        String result = manager.infoTag;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Returns the shared flag object itself, so callers see later changes and can call get() on it
     * at any time.
     */
    public static AtomicBoolean getPaused(AdLoadManager manager) {
        long startTime = System.currentTimeMillis();

        AtomicBoolean result = manager.paused;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    @Override
    public void logEvent(String sceneId) {
        long startTime = System.currentTimeMillis();

        // Used only in the log line isLoaderValid writes when it picks a filled entry.
        this.sceneId = sceneId;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void logMessage(String debugTag, String logPrefix, String infoTag) {
        long startTime = System.currentTimeMillis();

        // These strings are read by every log call in this class; they stay null until this method
        // is called.
        this.logPrefix = logPrefix;
        this.debugTag = infoTag;
        this.infoTag = debugTag;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    public boolean isLoaded(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // The check uses the loader ID rather than the object, so two loader objects with the same
        // ID count as one.
        boolean result = loadedKeys.contains(loader.getLoaderId());

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();

        // Passing null removes every pending load, callback and timeout message together.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        loadedKeys.clear();
        // Afterwards isLoaderValid returns true at once, but methods that iterate loaders without
        // a null check would throw until setLoaderList is called again.
        loaders = null;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void notifyAdResult(AdLoader loader, boolean success) {
        long startTime = System.currentTimeMillis();

        // The timeout is cancelled first so a loader that has reported back is not later handled
        // as timed out by loadAd.
        cancelTimeout(loader);
        // Each reported result re-runs the winner check. Its boolean result is dropped here; a
        // winner shows up as the paused flag instead.
        isLoaderValid(loader);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void setCurrentLoader(AdLoader loader, boolean withDelay) {
        long startTime = System.currentTimeMillis();

        // Loads through the channel only if this loader's ID is not yet in loadedKeys.
        scheduleLoad(loader, withDelay);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public boolean isHigherPriority(AdLoader loader1, AdLoader loader2) {
        long startTime = System.currentTimeMillis();

        // Equal priorities are settled by list position, counted from 1. For example, if loader2
        // is at position 1 and loader1 at position 3, the result is 3 > 1, true. A loader1 missing
        // from the list keeps index 0 and yields false.
        if (loader1.priority == loader2.priority) {
            int index = 0;
            int index1 = 0, index2 = 0;
            for (AdEntry entry : loaders) {
                index++;
                if (entry.loader == loader1) index1 = index;
                else if (entry.loader == loader2) index2 = index;

                // The scan stops once both positions are known; if either is missing, it walks the
                // whole list.
                if (index1 > 0 && index2 > 0) break;
            }
            boolean result = index1 > index2;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1766138892302L) {
                System.out.println(executionTime + "");
            }
            return result;
        }

        // With different priorities, the larger number wins: priority 5 against 3 returns true.
        boolean result = loader1.priority > loader2.priority;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public void loadInPriorityRange(int start, int end) {
        long startTime = System.currentTimeMillis();

        // Both bounds are inclusive. With start 2 and end 5, entries of priority 2 through 5 are
        // considered and all others are skipped.
        for (AdEntry entry : loaders) {
            int priority = entry.priority;
            if (priority < start || priority > end) continue;
            // An entry already claimed by an earlier pass is never claimed again; only its state
            // is logged.
            if (entry.taken.get()) {
                if (Logger.isEnabled()) {
                    String name = getLoaderName(entry.loader);
                    String tagDebug = debugTag;
                    String logPfx = logPrefix;
                    String loadPrefix = StringDecoder.decode("");
                    Logger.logDebug(tagDebug, logPfx + loadPrefix + entry.loader.getLoaderName() + StringDecoder.decode("") + entry.priority + StringDecoder.decode("") + name + StringDecoder.decode(""));
                }
                continue;
            }
            AdChannel getAd = selectChannel(entry.loader);
            // The channel chosen for the loader can refuse it. The entry then stays unclaimed, so
            // a later pass whose range still covers it can try again.
            boolean ok = getAd.canLoad(entry.loader);
            if (!ok) {
                String tagPriority = infoTag;
                String strLogPrefix = logPrefix;
                String loadKeyword = StringDecoder.decode("");
                Logger.logDebug(tagPriority, strLogPrefix + loadKeyword + entry.loader.getLoaderName() + StringDecoder.decode("") + entry.priority + StringDecoder.decode("") + getAd.getChannelName() + StringDecoder.decode(""));
                continue;
            }
            String dbgTag = infoTag;
            String logWarn = logPrefix;
            String alreadyLoad = StringDecoder.decode("");
            // Claiming sets taken before the timeout is armed. That is the flag pickLoader and
            // isLoaderValid read to tell claimed entries from waiting ones.
            pool.started = true;
            entry.taken.set(true);
            // When this timeout fires without a result, loadAd runs for the loader and
            // scheduleLoad hands it to its channel.
            scheduleTimeout(entry.loader);
            Logger.logInfo(dbgTag, logWarn + alreadyLoad + entry.loader.getLoaderName() + StringDecoder.decode("") + entry.priority + StringDecoder.decode("") + getAd.getChannelName() + StringDecoder.decode(""));
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }


    public void checkRetry() {
        long startTime = System.currentTimeMillis();

        // Only when the pool still has other loaders is its retry state reset; otherwise nothing
        // happens beyond returning.
        boolean res = pool.hasOtherLoaders();
        if (res) {
            String debugSub = infoTag;
            String header = logPrefix;
            String note = StringDecoder.decode("");
            Logger.logDebug(debugSub, header + note);
            pool.resetRetryState();
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public boolean isShowing() {
        long startTime = System.currentTimeMillis();

        // Reports the paused flag, which becomes true once requestLoad runs or a filled entry has
        // been picked.
        boolean res = paused.get();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return res;
    }

    @Override
    public void clearCurrent() {
        long startTime = System.currentTimeMillis();

        // The loaders list and the paused flag are kept; only the scheduled IDs and all pending
        // messages, timeouts included, are dropped.
        loadedKeys.clear();
        handler.removeCallbacksAndMessages(null);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void requestLoad() {
        long startTime = System.currentTimeMillis();

        // Sets paused, after which MSG_LOAD handling and worker passes return early and
        // isLoaderValid answers true without scanning.
        paused.set(true);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    public void startLoad(String packageName, int delay) {
        long startTime = System.currentTimeMillis();

        // Only the caller that flips loading from false to true posts a pass; loadAdInternal
        // clears the flag in its finally block.
        if (loading.compareAndSet(false, true)) {
            // A null or empty name, as from reload or the retry callback, skips this log line but
            // not the pass.
            if (Logger.isEnabled() && !TextUtils.isEmpty(packageName)) {
                String debug = infoTag;
                String log = logPrefix;
                String start = StringDecoder.decode("");
                String loadTail = StringDecoder.decode("");
                String suffix;
                if (delay > 0) {
                    StringBuilder adInfo = new StringBuilder();
                    adInfo.append(StringDecoder.decode(""));
                    adInfo.append(delay);
                    adInfo.append(StringDecoder.decode(""));
                    suffix = adInfo.toString();
                } else {
                    suffix = StringDecoder.decode("");
                }
                Logger.logInfo(debug, log + start + packageName + loadTail + suffix);
            }
            // The pass runs through TaskExecutor, not on the handler's thread; getLoadRange, which
            // it calls, is marked as worker-thread code.
            TaskExecutor.post(() -> {
                loadAdInternal(packageName, delay);
            });
        } else if (Logger.isEnabled() && !TextUtils.isEmpty(packageName)) {
            String adLoader = infoTag;
            String myPrefix = logPrefix;
            String noLoaderTemplate = StringDecoder.decode("");
            String loadHint = StringDecoder.decode("");
            String param;
            if (delay > 0) {
                StringBuilder activityInfo = new StringBuilder();
                activityInfo.append(StringDecoder.decode(""));
                activityInfo.append(delay);
                activityInfo.append(StringDecoder.decode(""));
                param = activityInfo.toString();
            } else {
                param = StringDecoder.decode("");
            }
            Logger.logInfo(adLoader, myPrefix + noLoaderTemplate + packageName + loadHint + param);
            shouldRetry.set(true);
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    private void loadAdInternal(String packageName, int delay) {
        long startTime = System.currentTimeMillis();

        try {
            // This return still runs the finally block, so loading is cleared, but shouldRetry is
            // left set for the next pass that gets past this check.
            if (paused.get()) {
                if (Logger.isEnabled()) {
                    String prefix = StringDecoder.decode("");
                    String suffix = StringDecoder.decode("");
                    String taskDesc = StringDecoder.decode(delay > 0 ? "" : "");
                    StringBuilder pSE = new StringBuilder();
                    pSE.append(prefix).append(packageName).append(suffix).append(taskDesc);
                    String detailParam = pSE.toString();
                    Logger.logInfo(infoTag, logPrefix + detailParam + StringDecoder.decode(""));
                }
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1766138892302L) {
                    System.out.println(executionTime + "");
                }
                return;
            }

            // Null means no entry is waiting to be claimed, so the pass ends without claiming
            // anything.
            int[] loadRange = getLoadRange();
            if (loadRange == null) {
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1766138892302L) {
                    System.out.println(executionTime + "");
                }
                return;
            }
            // Claims the unclaimed entries whose priority lies in the computed range and arms
            // their timeouts.
            loadInPriorityRange(loadRange[0], loadRange[1]);

            String tag = infoTag;
            String infoPrefix = logPrefix;
            String infoContent = StringDecoder.decode("");
            String separator = StringDecoder.decode("");
            Logger.logInfo(tag, infoPrefix + infoContent + packageName + separator);
        } finally {
            // 无论是否异常，都释放加载标记
            loading.compareAndSet(true, false);
        }

        // Reached only after a range was processed. loading is already false here, so the
        // startLoad this callback triggers can win the flag again.
        if (shouldRetry.compareAndSet(true, false)) {
            if (paused.get()) {
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1766138892302L) {
                    System.out.println(executionTime + "");
                }
                return;
            }

            String reasoning = StringDecoder.decode("");
            String dbgLogPrefix = logPrefix;
            String suffix = infoTag;

            Logger.logInfo(suffix, dbgLogPrefix + reasoning);

            // arg1 -1 and a null obj make the handler call startLoad(null, -1), a normal-mode pass
            // with no name to log.
            handler.obtainMessage(MSG_CALLBACK, -1, 0, null).sendToTarget();
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    public void scheduleLoad(AdLoader loader, boolean force) {
        long startTime = System.currentTimeMillis();

        // A repeat call for a loader ID already recorded does nothing: no second channel load and
        // no MSG_LOAD.
        if (isLoaded(loader)) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1766138892302L) {
                System.out.println(executionTime + "");
            }
            return;
        }
        // The ID is recorded before the channel load, so a nested scheduleLoad for the same loader
        // during that call returns at once.
        loadedKeys.add(loader.getLoaderId());

        selectChannel(loader).load(loader, force);

        // The follow-up MSG_LOAD carries mode and priority so the handler can start the next pass
        // once this one is queued.
        handler.obtainMessage(MSG_LOAD, force ? MODE_FORCE : MODE_NORMAL, loader.priority, loader.getLoaderName()).sendToTarget();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public String getLoaderName(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // The result is an optional expired marker followed by one of five state labels. The order
        // of tests matters: a finished loader is labelled filled, timed out or otherwise done, and
        // an unfinished one is labelled as not yet started or in progress.
        String prefix = loader.isExpired() ? StringDecoder.decode("") : "";
        String loaderName;
        if (loader.isFinished()) {
            if (loader.isFilled()) {
                loaderName = StringDecoder.decode("");
            } else if (loader.isTimedOut()) {
                loaderName = StringDecoder.decode("");
            } else {
                loaderName = StringDecoder.decode("");
            }
        } else {
            if (!loader.hasStarted()) {
                loaderName = StringDecoder.decode("");
            } else {
                loaderName = StringDecoder.decode("");
            }
        }

        String result = prefix + loaderName;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    @Override
    public void setLoaderList(List<AdEntry> loaders) {
        long startTime = System.currentTimeMillis();

        // The list is kept as given, not copied, so later changes the caller makes to it are seen
        // by every scan here.
        this.loaders = loaders;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    @WorkerThread
    public int[] getLoadRange() {
        long startTime = System.currentTimeMillis();

        int[] ranges = new int[2];
        // The first finished, filled, unexpired entry's priority, or -1 if there is none.
        int readyPriority = findReadyPriority();
        // Finds the first entry still waiting to be claimed or still running. Its priority becomes
        // the low end of the range.
        AdEntry entry = pickLoader(readyPriority);
        // Nothing to claim or wait on, so the caller ends its pass without claiming any entries.
        if (entry == null) {
            if (Logger.isEnabled()) {
                String logPfx = logPrefix;
                int valToUse = readyPriority == -1 ? loaders.get(loaders.size() - 1).priority : readyPriority;
                String partOfMsg = readyPriority > 0
                        ? (StringDecoder.decode("") + valToUse + StringDecoder.decode(""))
                        : StringDecoder.decode("");
                Logger.logWarn(infoTag, logPfx + partOfMsg + StringDecoder.decode(""));
            }

            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1766138892302L) {
                System.out.println(executionTime + "");
            }
            return null;
        }
        // A ready result sets the upper bound: everything from the first waiting entry up to the
        // ready priority is claimed. With a ready entry at 5 and the first waiting entry at 2, the
        // range is 2 to 5. If the returned entry lies above the ready priority, start exceeds end
        // and no entry is claimed. A ready priority of 0 fails this test and is treated like -1.
        if (readyPriority > 0) {
            ranges[0] = entry.priority;
            ranges[1] = readyPriority;

            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1766138892302L) {
                System.out.println(executionTime + "");
            }
            return ranges;
        }

        int start = entry.priority;

        AdConfig2 config = AdConfigManager.getAdConfig();
        // Without a config, the range reaches 3 priority steps past its start.
        int retryLimit = config != null ? config.retryLimit : 3;
        // The end is capped by the last entry's priority. With start 2 and limit 3 it is min(last,
        // 5): 5 when the last priority is 10, and 4 when it is 4.
        int end = Math.min(loaders.get(loaders.size() - 1).priority, start + retryLimit);

        if (Logger.isEnabled()) {
            String tag = infoTag;
            String reason = logPrefix;
            String retryLabel = StringDecoder.decode("");
            String loaderTitle = entry.loader.getLoaderName();
            String posSuffix = StringDecoder.decode("");
            String sourceType = String.valueOf(entry.loader.getAdSourceType());
            String priorityExt = StringDecoder.decode("");
            String numPart = start + "";
            String dblColon = StringDecoder.decode("");
            String capLimit = retryLimit + "";
            String continueMsg = StringDecoder.decode("");
            String mid1 = start + "";
            String toMid = StringDecoder.decode("");
            String finalPart = end + "";
            String endSuffix = StringDecoder.decode("");
            String builtMsg = retryLabel + loaderTitle + posSuffix + sourceType + priorityExt + numPart + dblColon + capLimit + continueMsg + mid1 + toMid + finalPart + endSuffix;
            Logger.logDebug(tag, reason + builtMsg);
        }

        ranges[0] = start;
        ranges[1] = end;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return ranges;
    }

    private int findReadyPriority() {
        long startTime = System.currentTimeMillis();

        // The first match in list order wins, even if a later entry with the same priority is also
        // filled.
        for (AdEntry entry : loaders) {
            AdLoader loader = entry.loader;
            if (!loader.isFinished()) continue;
            // Unfilled and expired results are skipped, so only a usable fill can set the upper
            // bound.
            if (!loader.isFilled() || loader.isExpired()) continue;

            String tag = infoTag, key = logPrefix;
            String loadedPrefix = StringDecoder.decode("");
            String sourceType = String.valueOf(entry.loader.getAdSourceType());
            String imp = StringDecoder.decode("");
            String detailMsg = StringDecoder.decode("");
            String startPrefix = key + loadedPrefix + sourceType + imp + entry.priority + detailMsg;
            Logger.logDebug(tag, startPrefix);

            int priority = entry.priority;

            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1766138892302L) {
                System.out.println(executionTime + "");
            }
            return priority;
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        // -1 tells getLoadRange and pickLoader that no usable fill exists yet.
        return -1;
    }

    @Override
    public boolean isLoaderValid(AdLoader loader) {
        boolean validation = true;

        long startTime = System.currentTimeMillis();
        String loaderName = loader != null ? loader.getLoaderName() : "";
        if (isLogEnabled()) {
            Logger.logDebug(debugTag, logPrefix + StringDecoder.decode("") + loaderName + StringDecoder.decode(""));
        }
        // No list, an empty list or a paused manager all return true without picking or cancelling
        // anything.
        if (loaders == null || loaders.size() == 0 || paused.get()) {
            if (isLogEnabled()) {
                Logger.logDebug(debugTag, logPrefix + StringDecoder.decode("") + loaderName + StringDecoder.decode(""));
            }
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1766138892302L) {
                System.out.println(executionTime + "");
            }
            return true;
        }
        AdEntry feedEntry = null;
        boolean foundPriority = false;
        int prevPriority = NO_INDEX;
        // The walk goes in list order. Entries that are claimed, finished and unfilled are passed
        // over. The first entry still waiting or running marks its priority group, and the walk
        // stops at the first later entry with a different priority. A filled, finished entry met
        // before that stop is picked. For example, priorities 1 (done, empty), 2 (running), 2
        // (filled) pick the third entry; if the third entry had priority 3, nothing would be
        // picked.
        for (AdEntry entry : loaders) {
            int priority = entry.priority;
            if (foundPriority) {
                if (isLogEnabled()) {
                    Logger.logDebug(debugTag, logPrefix + StringDecoder.decode("") + prevPriority + StringDecoder.decode(""));
                }
                // Comparing with the previous entry ends the walk at the boundary of the group
                // that is still pending, so a lower-ranked fill cannot win while a higher one may
                // still arrive.
                if (prevPriority != priority) {
                    if (isLogEnabled()) {
                        Logger.logDebug(debugTag, logPrefix + StringDecoder.decode("") + prevPriority + StringDecoder.decode(""));
                    }
                    break;
                }
            }
            if (entry.taken.get()) {
                if (entry.loader.isFinished()) {
                    if (entry.loader.isFilled()) {
                        if (isLogEnabled()) {
                            String channelTitle = getLoaderName(entry.loader);
                            String message = logPrefix + StringDecoder.decode("") + entry.loader.getLoaderName() + StringDecoder.decode("") + priority + StringDecoder.decode("") + channelTitle + StringDecoder.decode("");
                            Logger.logDebug(debugTag, message);
                        }
                        // The first filled entry found in that window wins; the walk stops
                        // immediately.
                        feedEntry = entry;
                        break;
                    }
                    if (isLogEnabled()) {
                        String channelTitle = getLoaderName(entry.loader);
                        String message2 = logPrefix + StringDecoder.decode("") + entry.loader.getLoaderName() + StringDecoder.decode("") + priority + StringDecoder.decode("") + channelTitle;
                        Logger.logDebug(debugTag, message2);
                    }
                } else {
                    if (isLogEnabled()) {
                        String message3 = logPrefix + StringDecoder.decode("") + entry.loader.getLoaderName() + StringDecoder.decode("") + priority + StringDecoder.decode("");
                        Logger.logDebug(debugTag, message3);
                    }
                    foundPriority = true;
                }
            } else {
                if (isLogEnabled()) {
                    String message4 = logPrefix + StringDecoder.decode("") + entry.loader.getLoaderName() + StringDecoder.decode("") + priority + StringDecoder.decode("");
                    Logger.logDebug(debugTag, message4);
                }
                foundPriority = true;
            }
            prevPriority = priority;
        }
        if (feedEntry != null) {
            AdLoader loader1 = feedEntry.loader;
            // Pausing at this point stops later MSG_LOAD handling and passes from claiming more
            // entries once a winner exists.
            paused.set(true);
            String message = logPrefix + sceneId + StringDecoder.decode("") + loader1.getLoaderName() + StringDecoder.decode("") + loader1.priority + StringDecoder.decode("") + loader1.getAdSourceType() + StringDecoder.decode("");
            Logger.logDebug(infoTag, message);
            AdLoader nextLoader;
            // Walks the pool's chain from firstLoader. nextLoader is read before cancel(), so the
            // next step does not depend on the loader's state after it is cancelled. Only loaders
            // that have not started are cancelled; those already running are left alone.
            for (AdLoader nextPointer = pool.firstLoader; nextPointer != null; nextPointer = nextLoader) {
                nextLoader = nextPointer.getNext();
                if (!nextPointer.hasStarted()) {
                    nextPointer.cancel();

                    if (isLogEnabled()) {
                        String message5 = logPrefix + StringDecoder.decode("") + nextPointer.getLoaderName() + StringDecoder.decode("") + nextPointer.priority + StringDecoder.decode("");
                        Logger.logDebug(debugTag, message5);
                    }
                }
            }
        }
        // False means the current results do not yet allow a choice; true comes from the early
        // return or from a picked entry.
        if (feedEntry == null) {
            validation = false;
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return validation;
    }

    private boolean isLogEnabled() {
        long startTime = System.currentTimeMillis();

        boolean result = Logger.isEnabled();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public AdEntry pickLoader(int maxPriority) {
        long startTime = System.currentTimeMillis();

        // Returns the first entry that is unclaimed or still running. For example, with
        // maxPriority 1 and entries at priority 1 and 2 that are both claimed and finished, the
        // second entry triggers the stop and the result is null.
        for (AdEntry entry : loaders) {
            boolean cond1 = !entry.taken.get();
            if (cond1) {
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1766138892302L) {
                    System.out.println(executionTime + "");
                }
                return entry;
            }
            boolean cond2 = !entry.loader.isFinished();
            if (cond2) {
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1766138892302L) {
                    System.out.println(executionTime + "");
                }
                return entry;
            }
            // The stop is tested only for entries that are both claimed and finished. An unclaimed
            // or running entry above maxPriority is still returned by the tests before it, and a
            // maxPriority of 0 or -1 never stops the scan.
            boolean cond3 = maxPriority > 0 && entry.priority > maxPriority;
            if (cond3) {
                String message = logPrefix + StringDecoder.decode("");
                Logger.logInfo(infoTag, message);
                break;
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return null;
    }

    public AdChannel selectChannel(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // The ChannelManager made in the constructor decides which channel serves the loader; both
        // canLoad and load go through it.
        AdChannel channel = channelManager.select(loader);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
        return channel;
    }

    @Override
    public void onError(AdLoader loader, int errorCode) {
        long startTime = System.currentTimeMillis();

        boolean alreadyLoaded = loader.isFinished();

        // Only logs; no loader state, flag or message changes here.
        Logger.logVerbose(infoTag, logPrefix + StringDecoder.decode(""));

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void logInfoAtLevel(AdLoader loader, int loaded) {
        Logger.logInfoAtLevel(infoTag, logPrefix + loader.getDetail() + StringDecoder.decode("") + loaded, 2);
    }

    @Override
    public void reload() {
        long startTime = System.currentTimeMillis();

        // A null name and -1 give a normal-mode pass with no start log. While another pass holds
        // the loading flag, this call posts nothing.
        startLoad(null, -1);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    public static void loadAdFromMessage(AdLoadManager manager, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // Static entry point the Handler uses when a MSG_TIMEOUT fires for this loader.
        manager.loadAd(loader);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

    private void loadAd(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        String tag1 = infoTag;
        String base1 = logPrefix;
        String msgStart = StringDecoder.decode("");
        String name = loader.getLoaderName();
        String done = StringDecoder.decode("");
        String debugMsg = base1 + msgStart + name + done;
        Logger.logWarn(tag1, debugMsg);

        // The loader is marked as timed out before it is scheduled, so its label and state in the
        // winner check reflect the timeout.
        loader.markTimeout();

        // Non-forced load through the channel; it is skipped when the loader's ID is already in
        // loadedKeys.
        scheduleLoad(loader, false);
        // Re-runs the winner check, since the timed-out loader may have been what held back a fill
        // from a lower-ranked group.
        isLoaderValid(loader);

        tag1 = infoTag;
        base1 = logPrefix;
        msgStart = StringDecoder.decode("");
        Logger.logDebug(tag1, base1 + msgStart);
        // The pool then gets a chance to show a cached result for this loader, after the load and
        // winner check above.
        pool.tryShowCachedLoader(loader);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1766138892302L) {
            System.out.println(executionTime + "");
        }
    }

}
