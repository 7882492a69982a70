/*
 * A single Runnable that posts itself again on a main-looper Handler drives the ticks. The running
 * flag both blocks a second start and silences a tick that is already queued.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 轮询计时器：start() 后每隔 interval 毫秒在主线程回调一次 onTick()，stop() 停止。
 */
class PollingTimer(private val callback: Callback) {

    interface Callback {
        fun onTick()
    }

    interface Listener : Callback

    private val handler = Handler(Looper.getMainLooper())
    private var interval = 1000L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // A tick already posted when stop() ran sees running false here, so it neither calls
            // back nor reposts itself.
            if (!running) return
            callback.onTick()
            handler.postDelayed(this, interval)
        }
    }

    fun setInterval(interval: Long) {
        this.interval = interval
        // While running, the pending tick is dropped and rescheduled, so the new interval counts
        // from this call.
        if (running) {
            handler.removeCallbacks(tick)
            handler.postDelayed(tick, interval)
        }
    }

    fun start() {
        if (running) return
        running = true
        handler.postDelayed(tick, interval)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}
