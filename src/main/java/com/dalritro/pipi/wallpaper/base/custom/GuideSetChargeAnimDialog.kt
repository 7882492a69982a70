/*
 * Shows a full-screen guide popup for the charge animation setting. It sends show, click and close
 * events to EventTracker and reports the result to an optional callback. Tapping the ivCharge
 * image confirms: it sets closeState to 1, calls onConfirmed and dismisses. A tap on the rest of
 * the content view dismisses with closeState still 0. onDismiss then passes closeState to
 * onCloseStateChanged, so a caller hears onConfirmed first and the close state after it.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

// 引导设置charge_anim弹窗
class GuideSetChargeAnimDialog(var mContext: Context, var callback: ChargeAnimCallback? = null) :
    BaseFullScreenPopupView(mContext) {
    // 用于记录关闭弹窗的状态:0默认，1确定
    var closeState = 0

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim
    }

    override fun onCreate() {
        super.onCreate()

        this@GuideSetChargeAnimDialog.popupContentView.setOnClickListener {
            dismiss()
        }
        this@GuideSetChargeAnimDialog.popupContentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // 引导弹窗埋点-点击
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // This must be set before dismiss(), because onDismiss reads it to decide whether to
            // send the close event and what state to report.
            closeState = 1
            callback?.onConfirmed()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // 引导弹窗埋点-展示
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // A confirmed close has already sent the click event, so only a dismissal without
        // confirmation sends the close event.
        if (closeState != 1) {
            // 引导弹窗埋点-关闭
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
        // This runs on every dismissal, with 0 for a plain close or 1 after confirming, whenever a
        // callback is set.
        callback?.onCloseStateChanged(closeState)
    }

    // 定义回调接口
    interface ChargeAnimCallback {
        //  回调：关闭弹窗状态:0默认，1确定
        abstract fun onCloseStateChanged(state: Int)

        //  回调：确认按钮监听
        abstract fun onConfirmed()
    }
}
