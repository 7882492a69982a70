/*
 * Shows a centered popup that invites the user to add a dynamic wallpaper widget. Each time it is
 * shown, it records through WidgetGuideRecord that the guide was seen and logs an event. The close
 * button and the add button each log their own event and dismiss the popup. Only the add button
 * then asks Widget4DynamicWallpaperManager to add the widget.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetGuideRecord

class AddDynamicWidgetDialog(var mContext: Context) : BaseCenterPopupView(mContext) {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_dynamic_widget
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The popup is dismissed first, then the add request runs with the context the dialog
            // was built with.
            dismiss()
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }
    }

    /**
     * Caps the width at the screen width minus 32dp. For example, a 1080px screen at density 3
     * gives 1080 - 96 = 984px, leaving 16dp on each side of the centered popup.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }

    override fun onShow() {
        super.onShow()
        // Runs on every display, and before the exposure event is tracked.
        WidgetGuideRecord.markGuideShown()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }
}
