/*
 * Shows a centered popup after a successful auto-renewal payment. onCreate puts in the free-day
 * text and wires two buttons that only track the click and dismiss. onShow records an exposure
 * event. Dismissal through either button or any other way reports back through callback.close().
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_pay_successful_for_auto_renewal.view.*
import unnamed.EventTracker
import unnamed.PaySuccessfulCallback
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * 支付成功弹窗（针对自动续费）
 */
class PaySuccessful4AutoRenewalDialog constructor(var payArg: VipPayController, var callback: PaySuccessfulCallback) : BaseCenterPopupView(payArg.activity) {

    override fun onCreate() {
        super.onCreate()
        //描述
        val info = payArg.vipProduct.freeDay
        // When freeDay is 0 or less, tvInfo keeps the text the layout gives it.
        if (info > 0) {
            tvInfo.text =
                "${StringDecoder.decode("")}${info}${StringDecoder.decode("")}"
        }
        // Neither button notifies the caller directly, because onDismiss does that for both.
        tvSure.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }
        imgClose.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        //曝光
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), refId = StringDecoder.decode(""), appraise = payArg.vipProduct.showGoodsName ?: ""))
    }

    override fun onDismiss() {
        super.onDismiss()
        // This runs on every dismissal, so close() is the single completion signal for this popup.
        callback.close()
    }

    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth()
    override fun getImplLayoutId(): Int = R.layout.dialog_pay_successful_for_auto_renewal
}
