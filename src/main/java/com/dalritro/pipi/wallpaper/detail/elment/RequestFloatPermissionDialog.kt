/*
 * Shows a popup with a close button and an open button, and tells the caller through
 * FloatPermissionCallback when the user confirms. The close button only dismisses. The open button
 * dismisses, plays the FLOAT voice hint and then calls onPermissionConfirmed. Every tracking call
 * runs only when sceneType is 0.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.EventTracker
import unnamed.StringDecoder

class RequestFloatPermissionDialog(
    var mContext: Context,
    var callback: FloatPermissionCallback? = null,
    var sceneType: Int = -1
) : BaseCenterPopupView(mContext) {


    override fun onCreate() {
        super.onCreate()

        popupContentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            if (sceneType == 0) {
                // 点击
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        eventKey = StringDecoder.decode(""),
                        tabName = StringDecoder.decode(""),
                        clickPosition = StringDecoder.decode(""),
                        pageId = StringDecoder.decode(""),
                    )
                )
            }
            dismiss()
        }

        popupContentView.findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            if (sceneType == 0) {
                // 点击
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        eventKey = StringDecoder.decode(""),
                        tabName = StringDecoder.decode(""),
                        clickPosition = StringDecoder.decode(""),
                        pageId = StringDecoder.decode(""),
                    )
                )
            }
            // Dismissal is requested first, then the voice hint plays, then the caller is
            // notified; the close path skips the hint and the callback.
            dismiss()
            VoiceHintHelper.play(context, VoiceHintHelper.SceneType.FLOAT)
            callback?.onPermissionConfirmed()
        }
    }

    override fun onShow() {
        super.onShow()

        // Exposure is tracked in onShow rather than onCreate, so it is tied to the popup being
        // shown, not to its view being built.
        if (sceneType == 0) {
            // 曝光
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    eventKey = StringDecoder.decode(""),
                    tabName = StringDecoder.decode(""),
                    pageId = StringDecoder.decode(""),
                )
            )
        }

    }

    override fun getImplLayoutId(): Int = R.layout.layout_request_float_permission_dialog

    interface FloatPermissionCallback {
        fun onPermissionConfirmed()
    }
}
