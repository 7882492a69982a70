/*
 * Runs the task inline when called on the main thread, and otherwise posts it to a main-looper
 * handler. In the posted case it runs only after the caller has moved on.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** 在主线程执行 */
public final class MainThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
