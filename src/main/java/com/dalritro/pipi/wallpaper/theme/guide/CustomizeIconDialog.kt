/*
 * Shows a bottom-sheet guide for icon customization and reports the user's choice through
 * listener. onCreate wires the buttons and then records in PreferenceHelper that the guide was
 * shown. Each button logs through trackEvent, calls listener and dismisses the sheet. The tutorial
 * button passes false after navigating with WidgetNavigator, while a tap on any view in
 * gpAllSelect passes true.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setOnClickListenerForGroup
import unnamed.EventTracker
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.WidgetNavigator

/**
 * 自定义图标引导
 */
class CustomizeIconDialog(var mContext: Context, var listener: (Boolean) -> Unit) :
    BaseBottomPopupView(mContext) {

    override fun getImplLayoutId() = R.layout.dialog_customize_icon_guide

    /**
     * The shown flag is written on creation, so closing the sheet without tapping anything still
     * counts as seen.
     */
    override fun onCreate() {
        super.onCreate()
        initViews()
        PreferenceHelper.markCustomizeIconGuideShown()
    }

    private fun initViews() {
        trackEvent(
            "",
            StringDecoder.decode("")
        )

        findViewById<TextView>(R.id.customizeViewTutorial).setOnClickListener { view ->
            trackEvent(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            // Navigation is requested first, then listener gets false and the sheet closes.
            WidgetNavigator.navigate(mContext)
            listener(false)
            dismiss()
        }
        // Every tap in the group reports true and dismisses, whichever member view was tapped.
        findViewById<Group>(R.id.gpAllSelect).setOnClickListenerForGroup { view ->
            if (view.id == findViewById<TextView>(R.id.label_3).id) {
                // Only a tap on label_3 adds this extra tracking event.
                trackEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
            listener(true)
            dismiss()
        }
    }

    private fun trackEvent(eventId: String, desc: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventId, desc
            )
        )
    }

    interface BooleanCallback {
        fun onResult(bool: Boolean)
    }
}
