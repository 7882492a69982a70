/*
 * Receives the broadcast that follows a widget-add request and reports which entry point made it.
 * The request code is read from the intent extra keyed by EXTRA_REQUEST_CODE and written to the
 * log. It is then matched against the AddWidgetRequestCode values, and a match is sent to
 * EventTracker with that value's des text.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringDecoder

class AddWidgetReceiver : BroadcastReceiver() {
    companion object {
        @JvmField
        val EXTRA_REQUEST_CODE = StringDecoder.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent yields null here, which matches no branch. An intent without the extra
        // yields 0.
        val requestCode = intent?.getIntExtra(AddWidgetReceiver.EXTRA_REQUEST_CODE, 0)
        Tag.logWithDefaultTag(StringDecoder.decode("") + requestCode)
        // Any code other than the four listed values is logged but not reported.
        when (requestCode) {
            AddWidgetRequestCode.PUSH.code -> {
                reportRequestCode(AddWidgetRequestCode.PUSH)
            }
            AddWidgetRequestCode.QUICK_ENTRY.code -> {
                reportRequestCode(AddWidgetRequestCode.QUICK_ENTRY)
            }
            AddWidgetRequestCode.WEEK.code -> {
                reportRequestCode(AddWidgetRequestCode.WEEK)
            }
            AddWidgetRequestCode.ICON.code -> {
                reportRequestCode(AddWidgetRequestCode.ICON)
            }
            else -> {
            }
        }
    }


    /**
     * Sends one tracking event whose last parameter is the request code's des text.
     */
    private fun reportRequestCode(code: AddWidgetRequestCode){
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                code.des
            )
        )
    }
}
