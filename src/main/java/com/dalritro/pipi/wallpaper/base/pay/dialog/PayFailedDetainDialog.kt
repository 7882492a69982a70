/*
 * Shows a bottom popup after a failed payment that keeps the user with a price, a free-day line
 * and a three-minute countdown. onCreate fills the content and starts a Timer that ticks every
 * second and updates the countdown label. The open button is debounced, calls onOpen() and sets
 * state to 1 before dismissing. Every dismissal cancels the timer, and close() is called only
 * while state is still 0.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import kotlinx.android.synthetic.main.dialog_pay_failed_detain.view.*
import unnamed.EventTracker
import unnamed.PayFailedDetainCallback
import unnamed.StringDecoder
import unnamed.VipPayController
import java.util.Timer
import java.util.TimerTask

/**
 * 支付失败挽留弹窗
 */
class PayFailedDetainDialog constructor(var payArg: VipPayController, var payFailedDetainDialogCallback: PayFailedDetainCallback) : BaseBottomPopupView(payArg.activity) {
    /**
     * Drives the one-second countdown and is cancelled at zero or on dismiss; a cancelled
     * java.util.Timer cannot be scheduled again, so each instance counts down only once.
     */
    var timer = Timer()
    /**
     * Remaining seconds, starting at 180 (three minutes) and decremented once per tick.
     */
    var count = 60 * 3

    // 0 关闭 1 拆开
    var state = 0

    override fun onCreate() {
        // The countdown starts here at creation, not in onShow.
        super.onCreate()
        setupContent()
        setListeners()
    }

    override fun onShow() {
        super.beforeShow()
        //曝光
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), refId = StringDecoder.decode(""), appraise = payArg.vipProduct.showGoodsName ?: ""))
    }

    override fun onDismiss() {
        super.onDismiss()
        timer.cancel()
        // state is 1 only after the open button was used, so close() runs for every other way the
        // popup is dismissed.
        if (state == 0) {
            payFailedDetainDialogCallback.close()
        }
    }


    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth()
    override fun getImplLayoutId(): Int = R.layout.dialog_pay_failed_detain

    private fun setListeners() {
        imgClose.setOnClickListener {
            //点击
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }
        tvOpen.setOnClickListener {
            //点击
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), payArg.vipProduct.showGoodsName ?: ""))
            // 防止重复点击
            if (!DebouncingUtils.isValid(tvOpen, 1000L)) {
                return@setOnClickListener
            }
            payFailedDetainDialogCallback.onOpen()
            // This must come before dismiss(), because onDismiss reads state to decide whether to
            // call close().
            state = 1
            dismiss()
        }
    }

    private fun setupContent() {
        //价格
        val showAmount = payArg.vipProduct.showAmount
        tvPrice.text = showAmount
        //描述
        val info = "${payArg.vipProduct.freeDay}${StringDecoder.decode("")}"
        tvInfo.text = info
        //倒计时
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    count--
                    if (count <= 0) {
                        timer.cancel()
                        tvCountInfo.visibility = View.GONE
                    } else {
                        tvCountInfo.visibility = View.VISIBLE
                        val text = StringDecoder.decode("") + formatTime(count)
                        // Only the text update is posted to the main thread; the string is built
                        // on the timer thread.
                        runOnMainThread {
                            tvCountInfo.text = text
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 0L, 1000L)
    }

    private fun formatTime(count: Int): String {
        // Splits the seconds into minutes and seconds and prefixes either part below 10 with a
        // decoded string; for example, 125 gives m = 2 and s = 5, both prefixed and joined by a
        // colon.
        val m = count / 60
        val minute = if (m < 10) "${StringDecoder.decode("")}${m}" else "$m"
        val s = count % 60
        val second = if (s < 10) "${StringDecoder.decode("")}${s}" else "$s"
        return "$minute:$second"
    }
}
