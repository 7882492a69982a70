/*
 * Runs as a foreground service. On creation it sets the static isRunning flag, posts a
 * notification (creating a high-importance channel on Android O and later) and starts a timer that
 * logs every 10 seconds. The companion's start method checks isRunning to avoid launching twice
 * and uses startForegroundService on O and later, which requires the service to call
 * startForeground soon after starting, as onCreate does. Binding returns an empty LocalBinder.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import java.util.Timer
import java.util.TimerTask

class MyForegroundService : Service() {
    private val timer: Timer by lazy { Timer() }
    /**
     * Appending the current time gives each service instance its own channel id.
     */
    private var channelId = "${StringDecoder.decode("")}${System.currentTimeMillis()}"

    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    override fun onCreate() {
        Tag.logWithTag(StringDecoder.decode(""))
        super.onCreate()
        isRunning = true
        startForegroundNotification()
        startTimer()
    }

    private fun startTimer() {
        // The first run has no delay (0), then it repeats every 10000 ms on the Timer's own
        // background thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.logWithTag(StringDecoder.decode(""))
            }
        }, 0, 10000)
    }

    private fun startForegroundNotification() {
        Tag.logWithTag(StringDecoder.decode(""))
        val notificationManager = getSystemService(StringDecoder.decode("")) as NotificationManager
        val mBuilder = Notification.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(StringDecoder.decode(""))
                .setSmallIcon(R.mipmap.icon)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    NotificationChannel(
                            channelId,
                            resources.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH
                    )
            )
            mBuilder.setChannelId(channelId)
        }
        val notification = mBuilder.build()
        // 11003 is the id of the ongoing notification, and startForeground binds it to this
        // service.
        startForeground(11003, notification)
    }

    class LocalBinder : Binder()

    companion object ServiceLauncher {
        var isRunning: Boolean = false

        fun start(context: Context) {
            if (isRunning) {
                return
            }
            val intent = Intent(context, MyForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }
}
