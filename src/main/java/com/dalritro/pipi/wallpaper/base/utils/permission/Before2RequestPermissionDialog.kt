/*
 * Centered popup shown before a permission request. It puts the constructor's title and message
 * into its text views, and when the know button is tapped it dismisses itself and then invokes the
 * callback with true.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 请求权限前的提示弹窗
 */
class Before2RequestPermissionDialog : BaseCenterPopupView {

    val title: String
    val message: String
    /**
     * 点击知道了后回调 true
     */
    var callback: (Boolean) -> Unit
    constructor(
        mContext: Context,
        title: String  = "",
        message: String = "",
        callback: (Boolean) -> Unit
    ) : super(mContext) {
        this.title = title
        this.message = message
        this.callback = callback
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_before_to_request_permission
    }

    override fun getMaxWidth(): Int {
        // Leaves 36dp of margin on each side: on a 1080px-wide screen at density 3 the limit is
        // 1080 − 216 = 864px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            dismiss()
            callback.invoke(true)
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvInfo).text = message
    }

}
