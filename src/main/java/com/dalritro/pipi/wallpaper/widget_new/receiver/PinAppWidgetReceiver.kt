/*
 * Handles the pinWidgetAction broadcast. It reads the widget id and size type extras, saves them
 * with NewAppWidgetManager, shows a short toast and posts an AppEvent on the default EventBus.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.greenrobot.eventbus.EventBus
import unnamed.AppEvent
import unnamed.Logger
import unnamed.StringDecoder

class PinAppWidgetReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Exposes the action as a static field that Java can read directly.
         */
        @JvmField
        val pinWidgetAction = StringDecoder.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        if (intent.action != pinWidgetAction) return
        val widgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        val sizeType = intent.getIntExtra(StringDecoder.decode(""), -1)
        // -1 is the default for a missing extra, so a broadcast that lacks either extra is dropped
        // before anything is saved.
        if (widgetId == -1 || sizeType == -1) return

        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""))
        Logger.logDebug(StringDecoder.decode(""), "${StringDecoder.decode("")}${widgetId}${StringDecoder.decode("")}${sizeType}")

        NewAppWidgetManager.saveWidget(widgetId ,sizeType)
        ToastUtils.showShort(StringDecoder.decode(""))
        EventBus.getDefault().post(AppEvent(sizeType, widgetId))
    }
}
