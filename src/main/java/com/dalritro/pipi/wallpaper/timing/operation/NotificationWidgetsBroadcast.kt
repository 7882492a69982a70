/*
 * Reads an integer type from the incoming intent, logs a message, then asks the shared
 * OperationScheduler to fetch the content for the matching OperationType. Nothing else is done
 * with the intent.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.OperationScheduler
import unnamed.StringDecoder

class NotificationWidgetsBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // An intent without this extra yields -1, which runs no branch unless some OperationType
        // id is -1.
        val type: Int = intent.getIntExtra(StringDecoder.decode(""), -1)
        // Ids that match none of the four types are ignored without logging.
        when (type) {
            OperationType.brandNewWallpapers.id -> {
                Tag.logWithDefaultTag(StringDecoder.decode(""))
                OperationScheduler.instance.fetchBrandNewWallpapers()
            }

            OperationType.dailyRecommendation.id -> {
                Tag.logWithDefaultTag(StringDecoder.decode(""))
                OperationScheduler.instance.fetchDailyRecommendation()
            }

            OperationType.timeWidgets.id -> {
                Tag.logWithDefaultTag(StringDecoder.decode(""))
                OperationScheduler.instance.fetchTimeWidgets()
            }

            OperationType.iconTimeWidgets.id -> {
                Tag.logWithDefaultTag(StringDecoder.decode(""))
                OperationScheduler.instance.fetchIconTimeWidgets()
            }
        }
    }
}
