/*
 * Funnels all statistics work onto one Handler: the public methods only build Messages, and
 * handleMessage runs each one through dispatch against the DAO from StatDatabaseHolder. Saved Stat
 * rows pile up until a MSG_SCHEDULE_FLUSH message finds enough of them, or is forced. Then
 * takeStats reads and deletes them inside one transaction, and StatStore uploads the list. Before
 * each message the Room InvalidationTracker runnable is wrapped, once, so its exceptions get
 * logged. A locked database makes the message come back later after a delay.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable so that the object itself can be passed to runInTransaction, which runs call() inside a
 * database transaction.
 */
public final class StatEventHandler implements Handler.Callback, Callable<List<Stat>> {

    /**
     * Message codes read in dispatch; for MSG_SCHEDULE_FLUSH, arg1 == 1 means forced and obj
     * carries the Integer threshold.
     */
    private static final int MSG_ADD_STAT = 101;

    private static final int MSG_FLUSH = 102;

    private static final int MSG_SCHEDULE_FLUSH = 103;

    private static final int MSG_SAVE_STAT = 104;

    private final Handler handler;

    private final StatStore statStore;

    private final FlushListener listener;

    /**
     * Becomes true only after the tracker field has been replaced; a failed or skipped attempt
     * leaves it false, so the next message tries again.
     */
    private volatile boolean hooked = false;

    /**
     * Put into message.obj only by retryOnLocked; type 1 marks a message that has already been
     * delayed. Every dispatch case unwraps payload before reading the value.
     */
    public static class MessagePayload {

        public int type;

        public Object payload;

        private MessagePayload() {}
    }

    public StatEventHandler(StatDatabaseConfig config, FlushListener listener) {
        this.statStore = new StatStore(config);
        this.listener = listener;
        // Every public posting method and retryOnLocked send through this handler.
        this.handler = StatUtils.createHandler(StringDecoder.decode(""), this);
    }

    @Override
    public List<Stat> call() throws Exception {
        long startTime = System.currentTimeMillis();
        // Runs inside the transaction opened by runInTransaction, so the read and the delete in
        // takeStats commit together.
        List<Stat> stats = takeStats();
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
        return stats;
    }

    /**
     * @param message {@link Message}
     * @return 始终返回 <b>false</b>
     * {@link Handler.Callback#handleMessage}
     */
    @Override
    public boolean handleMessage(Message message) {
        long startTime = System.currentTimeMillis();
        if (message == null) {
            long endTime = System.currentTimeMillis();
            long spendTime = endTime - startTime;
            if (spendTime > 1766138889226L) {
                System.out.println(spendTime + "");
            }
            return false;
        }
        // Done before dispatch so that Room work triggered by this message already runs through
        // the wrapped runnable.
        hookInvalidationTracker();
        try {
            // The retry gets Message.obtain(message), a copy, because the Looper recycles the
            // original once handleMessage returns. Full-disk and disk-I/O errors are printed only,
            // and that message's work is dropped.
            dispatch(message);
        } catch (SQLiteDatabaseLockedException e) {
            // 数据库被锁住时延后重试
            retryOnLocked(Message.obtain(message), e);
        } catch (SQLiteFullException e) {
            // 数据库已满
            e.printStackTrace();
        } catch (SQLiteDiskIOException e) {
            // 处理 disk I/O error
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
        // false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

    /**
     * Runs on the handler thread, so DAO calls for different messages never overlap here.
     */
    private void dispatch(final Message message) {
        long startTime = System.currentTimeMillis();
        Object object = message.obj;
        int what = message.what;
        switch (what) {
            case MSG_ADD_STAT:
                JSONObject json = null;
                if (object instanceof MessagePayload) {
                    object = ((MessagePayload)object).payload;
                }
                if (object instanceof JSONObject) {
                    json = (JSONObject)object;
                }
                // A JSON payload updates only the sessions whose ids it yields. requestUpload
                // sends no object, so it takes the else path: all sessions are updated and the
                // stats refreshed.
                if (json != null) {
                    List<String> timeSessionIncludeIdList = StatUtils.extractSessionIds(json);
                    StatDatabaseHolder.getDao().updateSessions(timeSessionIncludeIdList);
                } else {
                    StatDatabaseHolder.getDao().updateAllSessions();
                    StatDatabaseHolder.getDao().refreshStats();
                }
                StatUtils.log(StringDecoder.decode(""));
                break;
            case MSG_FLUSH:
                // Expects a JSONObject, either bare or wrapped; any other type makes the cast
                // throw out of handleMessage.
                if (object instanceof MessagePayload) {
                    json = (JSONObject)((MessagePayload)object).payload;
                } else {
                    json = (JSONObject)object;
                }
                List<String> timeSessionIncludeIdList = StatUtils.extractSessionIds(json);
                // A null or empty id list marks nothing and logs nothing.
                if (timeSessionIncludeIdList != null && !timeSessionIncludeIdList.isEmpty()) {
                    StatDatabaseHolder.getDao().markSessions(timeSessionIncludeIdList);
                    StatUtils.log(StringDecoder.decode("") + timeSessionIncludeIdList);
                }
                break;
            case MSG_SCHEDULE_FLUSH:
                boolean forced = message.arg1 == 1 ? true : false;
                int flushSequencesLimit = 0;
                if (object instanceof MessagePayload) {
                    // Unboxes the Integer that scheduleFlush or flushForced boxed into obj.
                    flushSequencesLimit = (int)((MessagePayload)object).payload;
                } else {
                    flushSequencesLimit = (int)object;
                }
                int sequenceCount = 0;
                try {
                    // If counting fails, sequenceCount stays 0, so an unforced flush stops below
                    // and a forced one carries on.
                    sequenceCount = StatDatabaseHolder.getDao().countStats();
                } catch (Exception e) {
                    Logger.logThrowable(StringDecoder.decode(""), e);
                }
                // The listener hears 3 for forced and 2 for unforced, whenever rows exist, even if
                // the threshold check below then skips the upload.
                if (listener != null && sequenceCount != 0) {
                    listener.onFlush(forced ? 3 : 2);
                }
                // Example: limit 20 with 12 rows stops here, and 20 rows goes on. With limit 0,
                // any nonzero count goes on. A forced flush never stops here, even with 0 rows.
                if (!forced && (sequenceCount == 0 || sequenceCount < flushSequencesLimit)) {
                    break;
                }
                DeviceInfo3 deviceInfo2 = ServiceLocator.get(DeviceInfo3.class);
                boolean restricted = deviceInfo2.isRestricted();
                // On a restricted device the rows stay in the database for a later flush.
                if (restricted) {
                    StatUtils.log(StringDecoder.decode(""));
                    break;
                }
                try {
                    // Passes this as the Callable, so call() and takeStats run inside the
                    // transaction. The upload happens after it commits.
                    List<Stat> statisticsList = StatDatabaseHolder.getDatabase().runInTransaction(this);
                    statStore.upload(statisticsList);
                    StatUtils.log(StringDecoder.decode("") + statisticsList);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                break;
            case MSG_SAVE_STAT:
                Stat stat = null;
                if (object instanceof MessagePayload) {
                    stat = (Stat)((MessagePayload)object).payload;
                } else {
                    stat = (Stat)object;
                }
                try {
                    // On a full database the stat is not stored, but the log line below still
                    // runs.
                    StatDatabaseHolder.getDao().insertStat(stat);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                StatUtils.log(StringDecoder.decode("") + stat);
                break;
            default:
                break;
        }
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
    }

    // 通过反射包装 InvalidationTracker 中的 Runnable，捕获其运行时抛出的异常
    private void hookInvalidationTracker() {
        long startTime = System.currentTimeMillis();
        if (hooked) {
            long endTime = System.currentTimeMillis();
            long spendTime = endTime - startTime;
            if (spendTime > 1766138889226L) {
                System.out.println(spendTime + "");
            }
            return;
        }
        try {
            InvalidationTracker tracker = StatDatabaseHolder.getDatabase().getInvalidationTracker();
            Class<? extends InvalidationTracker> trackerClass = tracker.getClass();
            // The field name comes from StringDecoder; any reflection failure lands in the catch
            // below and leaves hooked false.
            Field field = trackerClass.getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);
            final Runnable original = (Runnable)field.get(tracker);
            // With no runnable set yet, nothing is wrapped and hooked stays false, so the next
            // message tries again.
            if (original == null) {
                long endTime = System.currentTimeMillis();
                long spendTime = endTime - startTime;
                if (spendTime > 1766138889226L) {
                    System.out.println(spendTime + "");
                }
                return;
            }
            // Wrapper that runs the tracker's own runnable and logs any Exception it throws
            // instead of passing it on.
            Runnable trackerTask = new Runnable() {

                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    try {
                        original.run();
                    } catch (Exception e) {
                        Logger.logThrowable(StringDecoder.decode(""), e);
                    }
                    long endTime = System.currentTimeMillis();
                    long spendTime = endTime - startTime;
                    if (spendTime > 1766138889225L) {
                        System.out.println(spendTime + "");
                    }
                }
            };
            // hooked is set only after the replacement is in place.
            field.set(tracker, trackerTask);
            hooked = true;
        } catch (Exception e) {
            Logger.logThrowable(StringDecoder.decode(""), e);
        }
        long endTime2 = System.currentTimeMillis();
        long spendTime2 = endTime2 - startTime;
        if (spendTime2 > 1766138889226L) {
            System.out.println(spendTime2 + "");
        }
    }

    /**
     * First lock: the bare obj is wrapped in a type 1 payload and re-sent after 3 s. Later locks
     * find type 1 and re-send every 5 s for as long as the lock lasts. A payload of any other type
     * rethrows the exception.
     */
    private void retryOnLocked(final Message message, final SQLiteDatabaseLockedException e) {
        long startTime = System.currentTimeMillis();
        Object object = message.obj;
        if (object instanceof MessagePayload) {
            int type = ((MessagePayload)object).type;
            if (type != 1) {
                long endTime = System.currentTimeMillis();
                long spendTime = endTime - startTime;
                if (spendTime > 1766138889226L) {
                    System.out.println(spendTime + "");
                }
                throw e;
            }
            // Closes a transaction left open by the failed attempt before the message is queued
            // again.
            if (StatDatabaseHolder.getDatabase().inTransaction()) {
                StatDatabaseHolder.getDatabase().endTransaction();
            }
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            // 原消息延后重新投递，不阻塞当前线程
            handler.sendMessageDelayed(message, 1000 * 5);
        } else {
            MessagePayload payload = new MessagePayload();
            payload.type = 1;
            payload.payload = object;
            message.obj = payload;
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            handler.sendMessageDelayed(message, 1000 * 3);
        }
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Refreshes the stats first, then reads them. If the query throws, it returns an empty list
     * and deletes nothing.
     */
    public List<Stat> takeStats() {
        long startTime = System.currentTimeMillis();
        StatDatabaseHolder.getDao().refreshStats();
        List<Stat> statisticsList = null;
        try {
            statisticsList = StatDatabaseHolder.getDao().queryStats();
        } catch (Exception e) {
            statisticsList = new ArrayList<>();
            Logger.logThrowable(StringDecoder.decode(""), e);
        }
        List<String> statIdList = new ArrayList<>();
        if (statisticsList.isEmpty()) {
            long endTime = System.currentTimeMillis();
            long spendTime = endTime - startTime;
            if (spendTime > 1766138889226L) {
                System.out.println(spendTime + "");
            }
            return statisticsList;
        }
        // Collects each stat's sessionId, so the delete removes every row sharing any of these
        // ids.
        for (Stat stat : statisticsList) {
            statIdList.add(stat.sessionId);
        }
        StatDatabaseHolder.getDao().deleteBySessionIds(statIdList);
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
        return statisticsList;
    }

    /**
     * No obj, so dispatch takes the update-all branch of MSG_ADD_STAT.
     */
    public void requestUpload() {
        long startTime = System.currentTimeMillis();
        Message message = handler.obtainMessage(MSG_ADD_STAT);
        handler.sendMessage(message);
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Same as flushForced(0): an upload is attempted whatever the row count.
     */
    public void flushNow() {
        long startTime = System.currentTimeMillis();
        flushForced(0);
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
    }

    public void submitJson(JSONObject json) {
        long startTime = System.currentTimeMillis();
        Message message = handler.obtainMessage(MSG_ADD_STAT, json);
        handler.sendMessage(message);
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * 记录数量达到 flushSequencesLimit 时才执行上传
     */
    public void scheduleFlush(int flushSequencesLimit) {
        long startTime = System.currentTimeMillis();
        // obtainMessage boxes the int into an Integer in obj; arg1 stays 0, so this flush is not
        // forced.
        Message message = handler.obtainMessage(MSG_SCHEDULE_FLUSH, flushSequencesLimit);
        handler.sendMessage(message);
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Device info is attached on the caller's thread; the MSG_FLUSH case only reads session ids
     * from the result.
     */
    public void submitStat(JSONObject statisticsJson) {
        long startTime = System.currentTimeMillis();
        JSONObject object = DeviceInfoHelper.attachDeviceInfo(statisticsJson);
        Message message = handler.obtainMessage(MSG_FLUSH, object);
        handler.sendMessage(message);
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * Building the Stat runs on TaskExecutor, not the caller; only the insert goes through the
     * handler.
     */
    public void submitAsync(String eventName, JSONObject dataJson) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            queueStat(eventName, dataJson);
        });
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
    }

    private void queueStat(String eventName, JSONObject dataJson) {
        long startTime = System.currentTimeMillis();
        Stat stat = StatUtils.createStat(eventName, dataJson);
        Message message = handler.obtainMessage(MSG_SAVE_STAT, stat);
        handler.sendMessage(message);
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * 强制立即执行上传动作
     */
    public void flushForced(int flushSequencesLimit) {
        long startTime = System.currentTimeMillis();
        // arg1 = 1 is the forced flag tested in the MSG_SCHEDULE_FLUSH case.
        Message message = handler.obtainMessage(MSG_SCHEDULE_FLUSH, 1, 0, flushSequencesLimit);
        handler.sendMessage(message);
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
    }

    /**
     * With a threshold of 0, an unforced flush uploads whenever at least one row is stored.
     */
    public void flushDefault() {
        long startTime = System.currentTimeMillis();
        scheduleFlush(0);
        long endTime = System.currentTimeMillis();
        long spendTime = endTime - startTime;
        if (spendTime > 1766138889226L) {
            System.out.println(spendTime + "");
        }
    }
}
