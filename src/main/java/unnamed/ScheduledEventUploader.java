/*
 * Queues statistics events into a StatEventHandler and flushes them from a Handler fifteen seconds
 * after a flush is scheduled. The scheduled flag allows one pending post at a time: schedule sets
 * it, and run or runOnce clears it before flushing, so a new schedule can follow. The constructor
 * requests an upload and schedules a first flush, and each enqueue schedules another.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ScheduledEventUploader implements EventSink, Runnable, FlushListener {

    /**
     * Passed to worker.scheduleFlush by enqueue; the constructor passes 1 instead.
     */
    private static final int batchSize = 20;

    /**
     * Fifteen seconds, that is 15000 ms, used as the post delay on both flush paths.
     */
    private static final long retryDelayMillis = TimeUnit.SECONDS.toMillis(15);

    private final StatEventHandler worker;
    private volatile boolean scheduled;
    private Handler handler;
    public ScheduledEventUploader(StatDatabaseConfig dbConfig) {
        // The worker receives this object, which it can call back through the interfaces
        // implemented here.
        this.worker = new StatEventHandler(dbConfig, this);
        this.handler = StatUtils.obtainHandler(StringDecoder.decode(""));

        worker.requestUpload();

        worker.scheduleFlush(1);
        schedule(1);
    }

    private void runOnce() {
        long start = System.currentTimeMillis();
         scheduled = false;
        // Clearing the flag before flushing lets a schedule call made during or after the flush
        // post again; this path flushes with flushNow, while run uses flushDefault.
        worker.flushNow();long stop = System.currentTimeMillis();if ((stop - start) > 1766138889225L) System.out.println((stop-start)+"");
    }

    @Override
    public void flush() {
        long start = System.currentTimeMillis();
        worker.flushDefault();
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138889225L) System.out.println((stop-start)+"");
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
         scheduled = false;
        worker.flushDefault();
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138889225L) System.out.println((stop-start)+"");
    }

    @Override
    public void enqueue(String eventName, JSONObject payload) {

        long start = System.currentTimeMillis();
        worker.submitAsync(eventName, payload);
        worker.scheduleFlush(ScheduledEventUploader.batchSize);
        // Mode 4 is not 3, so the posted task is run, which calls flushDefault.
        schedule(4);
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138889225L) System.out.println((stop-start)+"");
    }

    public void cancel() {
        long start = System.currentTimeMillis();
        // Callbacks are removed only while a post is pending; the flag stays true afterwards, so
        // later schedule calls return at the guard without reaching the handler.
        if (scheduled && handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138889225L) System.out.println((stop-start)+"");
    }

    public void reportNow(JSONObject statsJson) {
        long start = System.currentTimeMillis();
        // Releases the handler for the decoded name before giving the JSON straight to the worker;
        // the scheduled flag is not touched.
        StatUtils.releaseHandler(StringDecoder.decode(""));
        worker.submitJson(statsJson);
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138889225L) System.out.println((stop-start)+"");
    }

    @Override
    public void drainPending() {
        long start = System.currentTimeMillis();
        worker.flushNow();
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138889225L) System.out.println((stop-start)+"");
    }

    public void addToQueue(JSONObject message) {
        long start = System.currentTimeMillis();
        worker.submitStat(message);
        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138889225L) System.out.println((stop-start)+"");
    }

    @Override
    public void schedule(int reschedule) {
        long start = System.currentTimeMillis();

        // A second request while one is pending is dropped whatever its mode, so for example
        // schedule(3) after schedule(1) still runs the default flush.
        if (scheduled) {
            long stop = System.currentTimeMillis();
            if ((stop - start) > 1766138889225L) System.out.println((stop-start)+"");
            return;
        }

        scheduled = true;

        // mode 3 posts a one-shot immediate flush, any other mode posts the default flush
        if (reschedule == 3) {
            handler.postDelayed(this::runOnce, retryDelayMillis);
        } else {
            handler.postDelayed(this, retryDelayMillis);
        }

        long stop = System.currentTimeMillis();
        if ((stop - start) > 1766138889225L) System.out.println((stop-start)+"");
    }
}
