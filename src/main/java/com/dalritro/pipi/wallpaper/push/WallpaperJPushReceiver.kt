/*
 * Receives JPush callbacks. Custom messages are handed to JPushMessageHandler, the registration id
 * is reported to PushManager, and the other callbacks only write log lines.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONException
import unnamed.JPushMessageHandler
import unnamed.PushManager
import unnamed.StringDecoder

/**
 * @Description 极光推送 Receiver
 */
class WallpaperJPushReceiver: JPushMessageReceiver() {

    /**
     * Logs only the command code; a null message logs the label followed by null.
     */
    override fun onCommandResult(context: Context?, cmdMessage : CmdMessage?) {
        Tag.printLog(StringDecoder.decode("") + cmdMessage?.cmd)
    }

    @Throws(JSONException::class)
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // Both arguments must be present before the hand-off; a null context or message drops the
        // message silently.
        if (context == null) {
            return
        }
        if (customMessage == null) {
            return
        }
        Tag.logWithTag(StringDecoder.decode("") + customMessage)
        JPushMessageHandler.handleMessage(context, customMessage)
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        Tag.printLog(StringDecoder.decode(""))
    }

    override fun onNotifyMessageArrived(context: Context?, message : NotificationMessage?) {
        Tag.printLog(StringDecoder.decode(""))
    }

    override fun onNotifyMessageOpened(context: Context?, message : NotificationMessage?) {
        Tag.printLog(StringDecoder.decode(""))
    }

    /**
     * The !! makes a null registrationId throw a NullPointerException here instead of passing null
     * to reportEvent.
     */
    override fun onRegister(context: Context?, registrationId: String?) {
        Tag.printLog(StringDecoder.decode("") + registrationId)
        PushManager.reportEvent(registrationId!!)
    }

}
