/*
 * Backs TimeSource with the device's real clocks: wall time comes from System.currentTimeMillis,
 * elapsed realtime and uptime come from SystemClock, and tasks are Handlers on the given Looper
 * wrapped in HandlerTask.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

public class SystemClockProvider implements TimeSource {
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public ScheduledTask createHandler(Looper looper, @Nullable Handler.Callback callback) {
        return new HandlerTask(new Handler(looper, callback));
    }

    @Override
    public long getUptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Does nothing, because the real clocks hold no state here.
     */
    @Override
    public void reset() {}
}
