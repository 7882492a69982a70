/*
 * Shows a centered retention popup for the VIP offer, inflated from dialog_retain_vip and capped
 * at 312 dp wide. When it appears it records a tracking event. The close icon and the tvLook text
 * each record their own event, then call the caller's ConfirmCallback.onConfirm and dismiss the
 * popup.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 挽留VIP浮窗
 */
@SuppressLint("ViewConstructor")
class RetainVipDialog(
    var activity: Activity,
    var callback: ConfirmCallback
) : BaseCenterPopupView(activity) {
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
            // Both buttons report through the same onConfirm, so the caller gets one signal
            // whichever was tapped, and the callback runs before dismiss.
            callback.onConfirm()
            dismiss()
        }

        findViewById<TextView>(R.id.tvLook).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback.onConfirm()
            dismiss()
        }
    }

    /**
     * Records a display event each time the base class reports the popup shown, separate from the
     * per-button events.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )

    }

    override fun getMaxWidth(): Int {
        // ConvertUtils converts 312 dp into pixels for the current screen density, for example 936
        // px at a density of 3.0.
        return ConvertUtils.dp2px(312f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip
    }

    //确认取消的回调接口
    interface ConfirmCallback {
        /**
         * Invoked once per button tap, just before the popup dismisses itself.
         */
        fun onConfirm()
    }
}
