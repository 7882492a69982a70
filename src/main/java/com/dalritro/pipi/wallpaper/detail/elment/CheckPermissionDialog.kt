/*
 * Shows a centered popup whose hint text joins a decoded prefix, a style-dependent title and a
 * decoded suffix. It tells the caller which of two buttons was tapped through ResultCallback, then
 * dismisses. The caller gives the style in the constructor and attaches a callback with
 * withCallBack before showing. onCreate then fills the text and wires the close, not-opened and
 * opened buttons.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_check_permission_dialog.view.*
import unnamed.StringDecoder

class CheckPermissionDialog(
    var activity: Activity,
    var style: Int = 0,
) : BaseCenterPopupView(activity) {
    var callBack: ResultCallback? = null

    override fun getMaxWidth(): Int {
        // Width is capped at the screen width minus 64dp, e.g. a 1080px screen at density 3 gives
        // 1080 − 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    fun withCallBack(cb: ResultCallback?): CheckPermissionDialog {
        callBack = cb
        return this
    }


    override fun onCreate() {
        super.onCreate()
        var title = ""
        // Any style other than 1 or 2 keeps the initial title, so only the prefix and suffix make
        // up the hint.
        when (style) {
            1 -> {
                title = StringDecoder.decode("")
            }
            2 -> {
                title = StringDecoder.decode("")
            }
        }
        val prefixStr = StringDecoder.decode("")
        val infoStr = StringDecoder.decode("")
        val info = "$prefixStr$title$infoStr"
        tvHintInfo.text = info

        popupImplView.imgClose.setOnClickListener {
            dismiss()
        }
        tvNoOpened.setOnClickListener {
            // The callback gets the style plus 0 for not-opened or 1 for opened, so one callback
            // can serve dialogs of different styles; the close icon reports nothing.
            callBack?.onResult(style, 0)
            dismiss()
        }
        tvOpened.setOnClickListener {
            callBack?.onResult(style, 1)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_check_permission_dialog

    interface ResultCallback {
        fun onResult(style: Int, result: Int)
    }
}
