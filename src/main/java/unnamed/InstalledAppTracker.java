/*
 * Remembers packages whose install is awaited and reports each one once its app appears on the
 * device. addRecord stores one entry per package name, with the request params kept as JSON, then
 * posts pruneRecords to a background HandlerThread with no delay. Each prune pass drops expired
 * entries and reports installed ones by rebuilding a PageState from the stored JSON. It then saves
 * the map through TaskExecutor and reposts itself a minute later while entries remain. The map is
 * shared by caller, handler and executor threads, persisted in MMKV, and restored by the
 * constructor of the single instance.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstalledAppTracker {
    private static final String TAG = StringDecoder.decode("");
    private static final String PENDING_KEY = StringDecoder.decode("");
    private static final String CACHE_KEY = StringDecoder.decode("");

    /**
     * Keyed by package name. It is concurrent because entries are added on caller threads, removed
     * on the handler thread and serialized on the executor. Adding a package that is already
     * present replaces its entry.
     */
    private final Map<String, AppCacheEntry> appRecords = new ConcurrentHashMap<>();
    /**
     * Stays null until the first schedulePrune creates and starts it, and is reused after that.
     */
    private DelayedThread delayedThread;
    private final MMKV storage = MmkvProvider.getMmkv(StringDecoder.decode(""));

    /**
     * The instance sits in a static field, so it is built when this holder class is first
     * initialized. The JVM does that once, even when the first calls are concurrent.
     */
    public static class SingletonHolder {
        private static final InstalledAppTracker INSTANCE = new InstalledAppTracker();

        private SingletonHolder() {
        }

        public static InstalledAppTracker getInstance() {
            long start = System.currentTimeMillis();
            InstalledAppTracker result = INSTANCE;
            {
                long now = System.currentTimeMillis();
                long duration = now - start;
                if (duration > 1766138892268L) {
                    System.out.println(duration + "");
                }
            }
            return result;
        }
    }

    /**
     * Runs one fixed task on its own looper. It must go through startSafely before scheduleTask,
     * because postTask needs the handler that startThread creates.
     */
    public static class DelayedThread extends HandlerThread {
        private final Runnable task;
        private Handler handler;

        public DelayedThread(Runnable task) {
            super(StringDecoder.decode(""));
            this.task = task;
        }

        public static void startSafely(DelayedThread thread) {
            long start = System.currentTimeMillis();
            thread.startThread();
            {
                long now = System.currentTimeMillis();
                long duration = now - start;
                if (duration > 1766138892269L) {
                    System.out.println(duration + "");
                }
            }
        }

        private void startThread() {
            long start = System.currentTimeMillis();
            // The thread must be started before getLooper is called. HandlerThread.getLooper waits
            // until the started thread has prepared its looper.
            this.start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
            {
                long now = System.currentTimeMillis();
                long duration = now - start;
                if (duration > 1766138892269L) {
                    System.out.println(duration + "");
                }
            }
        }

        // Replaces any pending run of the task with a new one after the given delay
        private void postTask(long delayMs) {
            long start = System.currentTimeMillis();
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delayMs);
            {
                long now = System.currentTimeMillis();
                long duration = now - start;
                if (duration > 1766138892269L) {
                    System.out.println(duration + "");
                }
            }
        }

        public static void scheduleTask(DelayedThread thread, long delayMs) {
            long start = System.currentTimeMillis();
            thread.postTask(delayMs);
            {
                long now = System.currentTimeMillis();
                long duration = now - start;
                if (duration > 1766138892269L) {
                    System.out.println(duration + "");
                }
            }
        }
    }

    /**
     * The constructor schedules nothing, so restored entries are checked only after this or
     * addRecord runs. This does nothing when the config is disabled or no entries are held.
     */
    public void requestPrune() {
        long start = System.currentTimeMillis();
        if (!AppSdk.getConfig().isEnabled()) {
            Logger.logInfo(TAG, StringDecoder.decode(""));
            {
                long now = System.currentTimeMillis();
                long duration = now - start;
                if (duration > 1766138892269L) {
                    System.out.println(duration + "");
                }
            }
            
            return;
        }

        if (appRecords.isEmpty()) {
            Logger.logInfo(TAG, StringDecoder.decode(""));
            {
                long now = System.currentTimeMillis();
                long duration = now - start;
                if (duration > 1766138892269L) {
                    System.out.println(duration + "");
                }
            }
            
            return;
        }

        schedulePrune();
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1766138892269L) {
                System.out.println(duration + "");
            }
        }
    }

    // Drops expired records and reports those whose app is now installed; rechecks every minute while any remain
    private void pruneRecords() {
        long start = System.currentTimeMillis();
        if (appRecords.isEmpty()) {
            Logger.logInfo(TAG, StringDecoder.decode(""));
            {
                long now = System.currentTimeMillis();
                long duration = now - start;
                if (duration > 1766138892269L) {
                    System.out.println(duration + "");
                }
            }
            
            return;
        }

        Logger.logInfo(TAG, StringDecoder.decode(""));

        if (AppSdk.isConfigEnabled()) {
            Logger.logInfo(TAG, StringDecoder.decode("") + appRecords);
        }

        // ConcurrentHashMap iterators tolerate concurrent puts without throwing. Removals are
        // collected here and applied after the loop.
        Iterator<String> iterator = appRecords.keySet().iterator();
        List<String> toRemove = new ArrayList<>();

        while (iterator.hasNext()) {
            String packageName = iterator.next();
            AppCacheEntry entry = appRecords.get(packageName);

            // Expiry is checked first, so an expired entry is dropped unreported even if its app
            // is now installed.
            if (entry.isExpired()) {
                Logger.logInfo(TAG, packageName + StringDecoder.decode(""));
                toRemove.add(packageName);
            } else if (AppUtils.isAppInstalled(packageName)) {
                Logger.logInfo(TAG, packageName + StringDecoder.decode(""));
                String payloadText = appRecords.get(packageName).getJson();
                // An entry without stored JSON is still removed, just without a report.
                if (payloadText != null) {
                    PageState state = GsonUtils.fromJson(payloadText, PageState.class);
                    // The rebuilt state is marked looping before AdReporter receives it.
                    state.setLooping(true);
                    AdReporter.reportBasicDetails(state);
                }
                toRemove.add(packageName);
            } else {
                Logger.logInfo(TAG, packageName + StringDecoder.decode(""));
            }
        }

        for (String pkg : toRemove) {
            appRecords.remove(pkg);
        }

        // The map is saved after every pass, whether or not anything was removed.
        scheduleSave();

        if (!appRecords.isEmpty()) {
            Logger.logInfo(TAG, StringDecoder.decode(""));
            // Posting through scheduleTask clears any other queued run first, so at most one
            // pending prune remains.
            DelayedThread.scheduleTask(delayedThread, 60000L);
        } else {
            Logger.logInfo(TAG, StringDecoder.decode(""));
        }
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1766138892269L) {
                System.out.println(duration + "");
            }
        }
    }

    public static InstalledAppTracker getInstance() {
        long start = System.currentTimeMillis();
        InstalledAppTracker result = SingletonHolder.getInstance();
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1766138892269L) {
                System.out.println(duration + "");
            }
        }
        return result;
    }

    private void scheduleSave() {
        long start = System.currentTimeMillis();
        // The save is handed to TaskExecutor instead of being written inside the prune pass.
        TaskExecutor.execute(() -> saveRecords());
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1766138892269L) {
                System.out.println(duration + "");
            }
        }
    }

    private void saveRecords() {
        long start = System.currentTimeMillis();
        // The whole map is written as one JSON object keyed by package name, replacing the
        // previous value. The constructor reads it back with a matching TypeToken.
        storage.encode(CACHE_KEY, GsonUtils.toJson(appRecords));
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1766138892269L) {
                System.out.println(duration + "");
            }
        }
    }

    public void addRecord(AppInfoRequest request) {
        long start = System.currentTimeMillis();
        if (!AppSdk.getConfig().isEnabled()) {
            Logger.logInfo(TAG, StringDecoder.decode(""));
            {
                long now = System.currentTimeMillis();
                long duration = now - start;
                if (duration > 1766138892269L) {
                    System.out.println(duration + "");
                }
            }
            
            return;
        }

        // A null request returns silently, without the log line that the disabled case writes.
        if (request == null) {
            {
                long now = System.currentTimeMillis();
                long duration = now - start;
                if (duration > 1766138892269L) {
                    System.out.println(duration + "");
                }
            }
            
            return;
        }

        recordInstalledApp(request);
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1766138892269L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * A package that is already installed is skipped, since there is nothing left to wait for.
     */
    private void recordInstalledApp(AppInfoRequest request) {
        long start = System.currentTimeMillis();
        AppCacheEntry entry = new AppCacheEntry();
        String pkg = request.getPackageName();

        if (AppUtils.isAppInstalled(pkg)) {
            Logger.logInfo(TAG, pkg + StringDecoder.decode(""));
            {
                long now = System.currentTimeMillis();
                long duration = now - start;
                if (duration > 1766138892269L) {
                    System.out.println(duration + "");
                }
            }
            
            return;
        }

        entry.setPackageName(pkg);
        entry.setParams(request.getParams());
        // The JSON is built from the params field, and pruneRecords later deserializes it as a
        // PageState.
        entry.setJson(GsonUtils.toJson(request.params));

        appRecords.put(pkg, entry);
        // A prune follows at once, so the new entry is checked immediately and then every minute
        // while it remains.
        schedulePrune();
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1766138892269L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Creates and starts the worker thread on first use. If entries exist, it then posts a run
     * with zero delay, which replaces any pending one-minute retry.
     */
    private void schedulePrune() {
        long start = System.currentTimeMillis();
        if (delayedThread == null) {
            Runnable pruneTask = () -> pruneRecords();
            delayedThread = new DelayedThread(pruneTask);
            DelayedThread.startSafely(delayedThread);
        }

        if (!appRecords.isEmpty()) {
            Logger.logInfo(TAG, StringDecoder.decode(""));
            DelayedThread.scheduleTask(delayedThread, 0L);
        }
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1766138892269L) {
                System.out.println(duration + "");
            }
        }
    }

    private InstalledAppTracker() {
        EventReporter4.register(StringDecoder.decode(""), 2);
        String cachedJson = storage.decodeString(StringDecoder.decode(""));

        // An empty stored string skips parsing, and a null parse result leaves the map empty.
        if (!TextUtils.isEmpty(cachedJson)) {
            Map<String, AppCacheEntry> temp = GsonUtils.fromJson(cachedJson, new TypeToken<Map<String, AppCacheEntry>>() {
            }.getType());

            if (temp != null) {
                appRecords.putAll(temp);
            }
        }
    }
}
