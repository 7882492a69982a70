/*
 * Centered popup that offers to open permission settings; it is created only through show, which
 * wraps it in an XPopup builder. Both buttons just dismiss the popup. The choice is recorded in
 * settingsRequested and reported from onDismiss, so onConfirm runs only after the settings button,
 * while the cancel button or any other way of closing gives onCancel.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.lxj.xpopup.XPopup.Builder as DialogBuilder

/**
 * 申请权限的弹窗
 */
class RequestPermissionDialog private constructor(
    context: Context,
    var title: String,
    var info: String,
    var callback: PermissionCallback,
) : BaseCenterPopupView(context) {

    /**
     * Read only in onDismiss; each show builds a new instance, so it starts false for every popup.
     */
    private var settingsRequested = false

    override fun getMaxWidth(): Int {
        // Leaves 32dp of margin on each side, e.g. 1080 − 192 = 888px on a 1080px screen at
        // density 3.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            settingsRequested = true
            dismiss()
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    /**
     * Reporting on dismissal rather than in the click handlers makes exactly one callback fire per
     * popup, after it has closed.
     */
    override fun onDismiss() {
        super.onDismiss()
        // 弹窗关闭时，根据是否点击去设置回调
        if (settingsRequested) {
            callback.onConfirm()
        } else {
            callback.onCancel()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_dialog
    }

    interface PermissionCallback {
        fun onConfirm()
        fun onCancel()
    }

    companion object {
        /**
         * 显示权限请求弹窗
         * @param context  上下文
         * @param title   弹窗标题
         * @param info    弹窗内容
         * @param callback 权限申请结果回调
         */
        fun show(context: Context, title: String, info: String, callback: PermissionCallback) {
            DialogBuilder(context)
                .asCustom(RequestPermissionDialog(context, title, info, callback))
                .show()
        }
    }
}
