/*
 * A centered confirmation popup that shows a title, an optional message and two buttons, and tells
 * the caller which button was pressed through the callback before closing itself. The text is
 * applied in onCreate, the cancel button reports 1 and the exit button reports 0. Its width is
 * capped below the screen width.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_custom_dialog.*
import unnamed.Callback3

@SuppressLint("ViewConstructor")
class CustomDialog(
    activity: Activity,
    private val title: String,
    private val message: String,
    private val cancelText: String = "",
    private val exitText: String = "",
    private val callback: Callback3<Int>
) : BaseCenterPopupView(activity) {
    override fun onCreate() {
        super.onCreate()
        tvTitle.text = title
        // An empty message hides the message view entirely instead of leaving a blank gap.
        if (message.isEmpty()) {
            tvMessage.visibility = View.GONE
        } else {
            tvMessage.text = message
        }
        // An empty button text keeps whatever text the layout defines.
        if (cancelText.isNotEmpty()) {
            tvCancel.text = cancelText
        }
        tvCancel.setOnClickListener {
            // The callback runs before dismiss is requested.
            callback.call(1)
            dismiss()
        }
        if (exitText.isNotEmpty()) {
            tvExit.text = exitText
        }
        tvExit.setOnClickListener {
            callback.call(0)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_custom_dialog
    }

    override fun getMaxWidth(): Int {
        // This leaves 32dp on each side; for example, a 1080px screen at density 3 allows at most
        // 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }
}
