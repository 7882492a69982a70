/*
 * Shows a centered popup that offers a VIP product with its shown price, its original price, a
 * pulsing open button and a countdown. onCreate fills the views, wires both buttons and starts a
 * timer that ticks once a second until onDismiss cancels it. Close calls closeCallback and then
 * dismisses. Open dismisses and then hands the product to openCallback.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.widget.TimerTextView
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * VIP挽留弹窗
 */
class RetainVipDialog(
    var mContext: Context,
    var vipProductBean: VipProductBean,
    var closeCallback: () -> Unit,
    var openCallback: (VipProductBean) -> Unit
) : BaseCenterPopupView(mContext) {

    /**
     * A single lazily created timer, first used by startCountdown and cancelled in onDismiss.
     */
    private val timer by lazy { Timer() }

    // 倒计时剩余毫秒数，初始为30分钟
    var startTimeLong = 1800000L

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }

    override fun onCreate() {
        super.onCreate()

        // 设置产品信息
        findViewById<TextView>(R.id.tvPrice).text = vipProductBean.showAmount
        (StringDecoder.decode("") + vipProductBean.originAmount).let {
            findViewById<TextView>(R.id.tvOriginPrice).text = it
        }

        // 关闭按钮
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The close callback runs before the dismiss here, while the open button dismisses
            // first and only then calls its callback.
            closeCallback.invoke()
            dismiss()
        }

        // 开通按钮
        findViewById<BoomTextView>(R.id.imgOpen).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            openCallback.invoke(vipProductBean)
        }

        // 启动按钮动画
        findViewById<BoomTextView>(R.id.imgOpen).startPulse()

        // 启动倒计时
        startCountdown()
    }

    override fun onShow() {
        super.onShow()
        // Records an event each time the popup is shown, apart from the button-click events.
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
        // Stopping the timer here keeps later ticks from touching the views of a dismissed popup.
        timer.cancel()
    }

    private fun startCountdown() {
        // The task runs at once and then every 1000 ms. Each tick shows the remaining time and
        // then subtracts 1000: the first tick shows 1800000, and after 1800 ticks the value is 0,
        // so the next tick hides the timer view.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the view work is posted to the main
                // thread.
                runOnMainThread {
                    if (startTimeLong > 0) {
                        findViewById<TimerTextView>(R.id.ttvTimer).setTime(startTimeLong)
                        startTimeLong -= 1000
                    } else {
                        findViewById<TimerTextView>(R.id.ttvTimer).visibility = View.GONE
                    }
                }
            }
        }, 0, 1000)
    }

}
