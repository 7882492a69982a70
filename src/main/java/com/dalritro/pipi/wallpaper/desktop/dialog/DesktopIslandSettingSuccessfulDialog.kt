/*
 * Shows a centered confirmation popup that, once created, logs an open event, wires its close and
 * confirm buttons, and loads an ad into its frame. Both buttons log their own event and then
 * dismiss. Every dismiss ends by invoking closListeners, which tells the caller the popup is gone.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * closListeners runs after each call to dismiss, so a caller that dismisses more than once gets
 * more than one callback.
 */
class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    private val activity_enter: String = "",
    private val order_id: String = "",
    private val object_state: String = "",
    val closListeners: () -> Unit
) : BaseCenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_island_setting_success
    }

    override fun dismiss() {
        super.dismiss()
        closListeners.invoke()
    }

    override fun onCreate() {
        sendEvent("", StringDecoder.decode(""))
        setClickListeners()
        loadAd()
    }

    private fun setClickListeners() {
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener(onCloseClick())
        findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener(onConfirmClick())
    }

    /**
     * Requests the AD_33033 ad into the flAd frame, loading it with the activity passed to the
     * constructor rather than the popup's context.
     */
    private fun loadAd() {
        AdSlot2.AdSlotBuilder(AdTag.AD_33033).skipChecks().adContainer(
            AdContainer().also {
                it.setContainer(findViewById<FrameLayout>(R.id.flAd))
            }
        ).build().loadAd(activity)
    }

    /**
     * Builds the same event shape as the repair dialog's sendEvent, minus the oc_event_selector
     * field.
     */
    private fun sendEvent(eventChoose: String, object_id: String = StringDecoder.decode("")){
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildEvent(object_type= StringDecoder.decode(""),
                object_id = object_id,
                object_parent_id = StringDecoder.decode(""),
                eventChoose = eventChoose,
                object_state = object_state,
                activityEnter = activity_enter,
                order_id =  order_id
            )
        )
    }

    private fun onCloseClick(): (View) -> Unit {
        return {
            sendEvent(StringDecoder.decode(""))
            dismiss()
        }
    }

    private fun onConfirmClick(): (View) -> Unit {
        return {
            sendEvent(StringDecoder.decode(""))
            dismiss()
        }
    }
}
