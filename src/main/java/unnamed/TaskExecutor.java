package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's thread pool: {@link #execute} runs work in the background, {@link #post} on the main
 * thread, {@link #schedule} on the main thread after a delay.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(
            Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors())));
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /** Runs the task on a background thread. */
    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    /** Runs the task on the main thread if {@code onMain}, else on a background thread. */
    public static void execute(Runnable task, boolean onMain) {
        if (onMain) {
            post(task);
        } else {
            execute(task);
        }
    }

    /** Runs the task on the main thread (at once when already there). */
    public static void post(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /** Runs the task on the main thread after {@code delayMillis}. */
    public static void schedule(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
