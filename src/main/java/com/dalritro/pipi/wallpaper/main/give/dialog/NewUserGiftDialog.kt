/*
 * New-user gift popup that sends the user to a rewarded ad and then opens the next reward dialog.
 * For logged-out users it can start the ad on its own after a configured delay, held on a
 * main-thread handler. It also shows its close button only after a delay for those users.
 * Dismissal marks the gift as shown on the first close and always invokes closeCallBack.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.AppStateManager as UserAccountManager

class NewUserGiftDialog(
    var mContext: Activity,
    val source: TriggerSource,
    var closeCallBack: () -> Unit,
) : BaseFullScreenPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_gift
    }

    private val handler = Handler(Looper.getMainLooper())
    override fun onCreate() {
        trackEvent("", StringDecoder.decode(""))
        updateCloseView()
        initViewEvent()

        //未登录，延时多久显示视频广告
        if (!UserAccountManager.isLoggedIn() && AdManager.adConfig != null) {
            val delayTime = AdManager.adConfig?.newUserGiftShowAdTime ?: 0
            // The config value is in seconds; a missing config or a value of 0 or less disables
            // the auto ad, while e.g. 3 posts the ad after 3000 ms.
            if (delayTime > 0) {
                handler.postDelayed({
                    trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    showAd(true)
                }, delayTime * 1000L)
            }
        }
    }

    fun initViewEvent() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            // Clearing the handler's queue stops a pending auto ad from opening after the user has
            // already closed or tapped.
            handler?.removeCallbacksAndMessages(null)
            dismiss()
        }
        findViewById<LottieAnimationView>(R.id.extract).setOnClickListener {
            handler?.removeCallbacksAndMessages(null)
            trackEvent(StringDecoder.decode(""))
            //看激励广告
            showAd(threeAutoClose = false)
        }
    }

    /**
     * 更新提示文案和关闭按钮的展示
     */
    fun updateCloseView() {
        val tvInfo = findViewById<TextView>(R.id.tvInfo)
        tvInfo.visibility = if (UserAccountManager.isLoggedIn()) View.VISIBLE else View.GONE
        val closeViewTime = (AdManager.adConfig?.newUserGiftCloseViewTime) ?: 0
        if (UserAccountManager.isLoggedIn()) {
            findViewById<ImageView>(R.id.close)?.visibility = View.VISIBLE
        } else {
            // Logged-out users get the close button only after newUserGiftCloseViewTime seconds,
            // e.g. 2 gives 2000 ms; a missing config posts it at once.
            findViewById<ImageView>(R.id.close)?.postDelayed({
                findViewById<ImageView>(R.id.close)?.visibility = View.VISIBLE
            }, (closeViewTime * 1000L))
        }
    }

    private fun showAd(threeAutoClose: Boolean) {
        // threeAutoClose is only written to the log here; both callers share the same ad flow.
        Tag.logWithTag(StringDecoder.decode("") + threeAutoClose + " ");
        NewUserGiftManage.showRewardAd(
            mContext,
            if (source == TriggerSource.FirstSetUpWallpaper) StringDecoder.decode("") else StringDecoder.decode(""),
            StringDecoder.decode(""),
            findViewById(R.id.loadAdMasks)
        ) { isSuccess ->
            Tag.logWithTag(StringDecoder.decode("") + isSuccess);
            // The follow-up dialog is chosen before dismiss, which matters because dismiss is what
            // marks the gift as shown.
            onAdResult(isSuccess)
            dismiss()
        }
    }

    private fun onAdResult(isSuccess: Boolean) {
        if (isSuccess) {
            NewUserGiftManage.showRewardDialog(mContext, RewardType.weekVip)
        } else {
            // On the first failed ad the gift is not yet marked, so the first reward appears; once
            // an earlier dismissal has marked it, a failure leads to the double reward offer
            // instead.
            if (NewUserGiftManage.isGiftShown()) {
                NewUserGiftManage.showDoubleRewardDialog(mContext)
            } else {
                NewUserGiftManage.showRewardDialog(mContext, RewardType.firstReward)
            }
        }
    }

    private fun trackEvent(eventId: String, content: String = StringDecoder.decode("")) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                page = StringDecoder.decode(""),
                element = StringDecoder.decode(""),
                eventId = eventId,
                content = content,
                source = source.sourceName.toString(),
            )
        )
    }

    override fun dismiss() {
        trackEvent(StringDecoder.decode(""))
        // Marking and animating happen only on the first dismissal, while closeCallBack runs on
        // every one.
        if (!NewUserGiftManage.isGiftShown()) {
            NewUserGiftManage.markGiftShown()
            NewUserGiftManage.animateFloatViewIfNeeded()
        }
        closeCallBack.invoke()
        super.dismiss()
    }

}
