/*
 * Ties the running time of a WidgetHelper to this service, starting it in onCreate and stopping it
 * in onDestroy. Each bind creates a new empty WidgetBinder, stores it in binder and returns it, so
 * clients get a live connection but no methods.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import unnamed.WidgetHelper

class WidgetDataService : Service() {

    /**
     * 小部件管理工具类
     */
    private val widgetManager = WidgetHelper()

    override fun onBind(intent: Intent?): IBinder? {
        binder = WidgetBinder()
        return binder
    }

    var binder: WidgetBinder? = null

    inner class WidgetBinder : Binder() {

    }

    override fun onCreate() {
        super.onCreate()
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        widgetManager.start()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        widgetManager.stop()
    }
}
