/*
 * Shows a centered popup after a wallpaper setup attempt, with its text and logo chosen by whether
 * type is success. onCreate builds the message by appending a success or failure part to the base
 * text, tints part of it, and wires the confirm and close buttons. Both buttons dismiss the popup
 * before notifying the optional Callback2. Only the success path records tracking events: once
 * when the popup is created and again when confirm is tapped, each carrying the given source.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

/**
@Description 制作壁纸设置弹窗
 */
class MakeWallpaperSetUpDialog(val activity: Activity, private val type: SetUpDialogType, val callback: Callback2?, private val source: String = "") : BaseCenterPopupView(activity) {
    /**
     * Base text; onCreate appends exactly one outcome-specific part to it before the text is
     * shown.
     */
    private var message: String = StringDecoder.decode("")
    override fun onCreate() {
        super.onCreate()
        if (type == SetUpDialogType.success) {
            message += StringDecoder.decode("")
            //埋点
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    source = source
                )
            )
        } else {
            // The failure path also swaps the logo image, while the success path keeps the
            // layout's default logo.
            message += StringDecoder.decode("")
            findViewById<ImageView>(R.id.makeDialogSetupLogo).setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }
        val builder = SpannableStringBuilder(message)
        // Colors characters 2 through 11, since end index 12 is exclusive, so the built message
        // must hold at least 12 characters or setSpan throws.
        builder.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))),2,12,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val detailTv = findViewById<TextView>(R.id.makeDialogSetupDetails)
        detailTv.text = builder
        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener {
            dismiss()
            callback?.onConfirm()
            if (type == SetUpDialogType.success) {
                //埋点
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        source = source
                    )
                )
            }
        }
        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_setup
    }

    interface Callback2 {
        //点击确认
        fun onConfirm()
        //点击关闭
        fun close()
    }
}
