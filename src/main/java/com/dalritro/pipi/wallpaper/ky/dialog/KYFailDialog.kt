/*
 * Centered popup with a close icon and a confirm button that both just dismiss it, after which the
 * caller's closeCallback runs.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import kotlinx.android.synthetic.main.dialog_ky_fail.view.*

class KYFailDialog(activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {

    // Width is capped at screen width minus 80dp, so 40dp stays free on each side; a 1080px screen
    // at 3x density gives 840px.
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)

    override fun onCreate() {
        super.onCreate()
        imgClose.setOnClickListener {
            dismiss()
        }
        tvSure.setOnClickListener {
            dismiss()
        }
    }

    // The callback is tied to onDismiss rather than to the buttons, so it also runs for any other
    // dismissal the base class reports.
    override fun onDismiss() {
        super.onDismiss()
        closeCallback.invoke()
    }

    override fun getImplLayoutId(): Int =R.layout.dialog_ky_fail
}
