/*
 * 支付二次确认弹窗：shows a centered popup whose agree button stays disabled while a countdown runs, and
 * calls callback(1) when agree is clicked. The countdown starts from the ad config's
 * remaining-time value, or from 3 when no config is loaded. It drops by one each second through a
 * runnable posted on the agree view, and onDismiss removes that runnable so no tick runs after the
 * popup closes. Cancel and agree each log a tracking event before dismissing. Two further buttons
 * open launch targets built from app state text and do not close the popup.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.AppStateManager as AppConfig
import unnamed.EventTracker
import unnamed.LaunchHelper
import unnamed.StringDecoder

/**
 * 支付二次确认弹窗
 */
class MakeSureAgree4PayDialog(context: Context, var callback: (Int) -> Unit) : BaseCenterPopupView(context) {

    // 倒计时相关
    private var countdown = AdManager.adConfig?.alipayRemainTime ?: 3
    /**
     * A single stored instance lets onDismiss remove the exact runnable that was posted; a fresh
     * lambda could not be matched for removal.
     */
    private val countdownRunnable = Runnable { updateCountdown() }

    override fun onCreate() {
        super.onCreate()
        startCountdown()
        // Views are obtained via findViewById
        bindClickListeners()
    }

    override fun onShow() {
        super.onShow()
        // 埋点：弹窗展示
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            ))
    }

    override fun onDismiss() {
        super.onDismiss()
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownRunnable)
    }

    private fun startCountdown() {
        updateAgreeButton()
    }

    /**
     * Example: starting at 3, the ticks show 3, 2 and 1 with the button disabled. When the value
     * reaches 0, the else branch enables the button and posts nothing more, about three seconds
     * after creation.
     */
    private fun updateCountdown() {
        countdown -= 1
        updateAgreeButton()
    }

    private fun updateAgreeButton() {
        // If the config gives 0 or a negative value, the button is enabled at once and no
        // countdown runs.
        if (countdown > 0) {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decode("") + countdown + StringDecoder.decode("")
            // Each pass through this branch posts one follow-up tick, so the chain ends by itself
            // once countdown reaches 0.
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownRunnable, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_make_sure_agree_for_pay_dialog

    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(this::onCancelClick)
        findViewById<TextView>(R.id.tvAgree).setOnClickListener(this::onAgreeClick)
        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener(this::onAgreeVipClick)
        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener(this::onAgreeAutoClick)
    }

    private fun onCancelClick(view: View) {
        // 埋点：点击取消
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
        dismiss()
    }

    private fun onAgreeClick(view: View) {
        // 埋点：点击同意
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
        dismiss()
        // Only agree reaches callback, always with 1; cancel never calls it.
        callback(1)
    }

    private fun onAgreeVipClick(view: View) {
        // Unlike cancel and agree, this neither dismisses the popup nor calls callback.
        LaunchHelper.launchFromJson(
            context,
            StringDecoder.decode("") + AppConfig.getHomeTitle() + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("")
        )
    }

    private fun onAgreeAutoClick(view: View) {
        LaunchHelper.launchFromJson(
            context,
            StringDecoder.decode("") + AppConfig.getGuideText() + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("")
        )
    }
}
