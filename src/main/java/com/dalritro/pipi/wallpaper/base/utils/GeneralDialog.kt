/*
 * A centered confirmation popup set up through chainable setters that only store title, content,
 * alignment mode and callback. onCreate copies those values into the layout's views, so setters
 * called after it do not change what is shown. Either button reports to the callback, if one is
 * set, and then dismisses.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 通用确认弹窗：标题、内容，取消与确认两个按钮；[Mode] 决定内容的对齐方式。
 */
class GeneralDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    enum class Mode { CENTER, LEFT }

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }

    /** 与 [Callback] 相同的回调 */
    interface ConfirmListener : Callback

    /**
     * Kept as a name string: only "LEFT" left-aligns the content, and any other value centers it.
     */
    private var mode: String = Mode.CENTER.name
    private var title: CharSequence = ""
    private var content: CharSequence = ""
    private var callback: Callback? = null

    fun setMode(mode: String) = apply { this.mode = mode }

    fun setTitle(title: CharSequence) = apply { this.title = title }

    fun setContent(content: CharSequence) = apply { this.content = content }

    fun setCallback(callback: Callback) = apply { this.callback = callback }

    /**
     * Stored in the same slot as setCallback, so whichever of the two is called last wins.
     */
    fun setConfirmListener(listener: ConfirmListener) = setCallback(listener)

    override fun getImplLayoutId(): Int = R.layout.dialog_general

    /**
     * On a 1080 px wide screen at density 3 the cap is 1080 − 192 = 888 px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        val tvContent = findViewById<TextView>(R.id.tvContent)
        tvContent.text = content
        tvContent.gravity = if (mode == Mode.LEFT.name) Gravity.START else Gravity.CENTER
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            callback?.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            callback?.onConfirm()
            dismiss()
        }
    }
}
