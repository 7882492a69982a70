/*
 * Shows a full-screen popup built from the dialog_move_integral layout and reports an exposure
 * event as soon as it is created. It then binds two buttons. The exchange button reports a click,
 * starts the exchange flow through IntegralEntranceHelper, and dismisses the popup. The close
 * button reports a click and dismisses.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.dialog_move_integral.view.*
import unnamed.EventTracker
import unnamed.IntegralEntranceHelper
import unnamed.StringDecoder

/**
 * 迁移积分弹窗
 */
class MoveIntegralDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {
    private fun trackExposure() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Exposure is reported on every onCreate, before the buttons are wired.
        trackExposure()
        bindClickListeners()
    }

    /**
     * Builds an event with the given name as its third field and sends it. Both button handlers
     * call this with their own decoded name.
     */
    private fun trackEvent(eventName: String) {
        val trackInfo = EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            eventName.toString(),
            StringDecoder.decode("")
        )
        EventTracker.track(StringDecoder.decode(""), trackInfo)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_move_integral
    }

    /**
     * 绑定ImageView点击事件
     */
    private fun bindClickListeners() {
        exchange.setOnClickListener { view ->
            trackEvent(StringDecoder.decode(""))
            // The application context is passed, not the Activity.
            IntegralEntranceHelper.startExchange(mContext.applicationContext)
            // Dismisses only after the exchange flow has been started, within the same click.
            dismiss()
        }
        close.setOnClickListener { view ->
            trackEvent(StringDecoder.decode(""))
            dismiss()
        }
    }

}
