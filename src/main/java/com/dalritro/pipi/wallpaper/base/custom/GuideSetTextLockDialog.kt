/*
 * Shows a full-screen guide popup for the text lock setting, with no event tracking. Tapping the
 * ivCharge image sets closeState to 1, calls onConfirmed and dismisses. A tap on the rest of the
 * content view just dismisses with closeState still 0. onDismiss hands closeState to the optional
 * callback, giving 0 for a plain close and 1 after confirming.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

// 引导设置text_lock弹窗
class GuideSetTextLockDialog(var mContext: Context, var callback: TextLockCallback? = null) :
    BaseFullScreenPopupView(mContext) {
    // 用于记录关闭弹窗的状态:0默认，1确定
    var closeState = 0

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_text_lock
    }

    override fun onCreate() {
        super.onCreate()

        this@GuideSetTextLockDialog.popupContentView.setOnClickListener {
            dismiss()
        }
        this@GuideSetTextLockDialog.popupContentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // This must be set before dismiss(), because onDismiss reads it to report the close
            // state.
            closeState = 1
            callback?.onConfirmed()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()

        callback?.onCloseStateChanged(closeState)
    }

    // 定义回调接口
    interface TextLockCallback {
        //  回调：关闭弹窗状态:0默认，1确定
        abstract fun onCloseStateChanged(state: Int)

        //  回调：确认按钮监听
        abstract fun onConfirmed()
    }
}
