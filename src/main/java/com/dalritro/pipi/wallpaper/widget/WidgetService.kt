/*
 * Keeps a service in foreground mode and counts the seconds it has been alive. onCreate starts
 * foreground mode and then a timer that pushes the count to StatusBarHelper once a second.
 * onDestroy leaves foreground mode and cancels that timer. Each bind returns a new WidgetBinder,
 * which has no methods.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag

import java.util.Timer
import java.util.TimerTask

import unnamed.StatusBarHelper
import unnamed.StringDecoder

class WidgetService : Service() {
    var binder: WidgetBinder? = null
    /**
     * Starts at 0, so the first update sends 0 and the next, a second later, sends 1.
     */
    var elapsedSeconds = 0

    class WidgetBinder : Binder() {

    }

    /**
     * One timer per service instance; once cancelled, it accepts no new tasks.
     */
    private val timer by lazy { Timer() }

    private fun startTimer() {
        // Runs on the timer's own thread, first immediately and then every 1000 ms.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.printLog(StringDecoder.decode(""), StringDecoder.decode(""))
                StatusBarHelper.updateElapsed(elapsedSeconds)
                elapsedSeconds++
            }
        }, 0, 1000)
    }

    private fun startForegroundMode() {
        MyForegroundService.start(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        binder = WidgetBinder()
        return binder
    }

    override fun onCreate() {
        Tag.printLog(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onCreate()
        startForegroundMode()
        startTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        // Stops the ticking so no updates follow destruction.
        timer.cancel()
        Tag.printLog(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.printLog(StringDecoder.decode(""), StringDecoder.decode(""))
        return super.onStartCommand(intent, flags, startId)
    }
}
