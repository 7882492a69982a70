package com.dalritro.pipi.wallpaper.charge

import android.os.Handler
import android.os.Looper
import java.util.TimerTask

/** Refreshes the clock and battery level of the charging window on the main thread. */
class ClockTimerTask : TimerTask() {
    private val refresh = ClockRefreshAction()

    override fun run() {
        Handler(Looper.getMainLooper()).post { refresh() }
    }
}
