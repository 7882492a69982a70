/*
 * Full-screen popup that offers a new user either another rewarded ad for a weekly VIP or a
 * doubled free wallpaper-setup reward. Each button starts a rewarded ad through NewUserGiftManage.
 * The ad's callback opens the matching reward dialog and then dismisses this popup. Every close
 * goes through the overridden dismiss, so its tracking event is sent on each path.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 新人双倍领取弹窗
 */
class NewUserDoubleRewardDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_double_reward
    }

    override fun onCreate() {
        //有剩余次数时显示提示
        if (NewUserGiftManage.getRemainNum() != -1) {
            val tvHint = findViewById<TextView>(R.id.vipHint)
            tvHint.text = StringDecoder.decode("") + NewUserGiftManage.getRemainNum() + StringDecoder.decode("")
        }

        findViewById<ImageView>(R.id.close).setOnClickListener {
            WallPaperModuleHelper.addToCounter(1)//计数器自增一次
            dismiss()
        }

        findViewById<ConstraintLayout>(R.id.onceMore).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            //看激励广告，若看成功了，发放周vip，如果没看成功，就发放免费设置壁纸奖励
            NewUserGiftManage.showRewardAd(
                mContext,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                findViewById(R.id.loadAdMasks)
            ) { isSuccess ->
                if (isSuccess) {
                    // A successful ad upgrades the reward to a weekly VIP. An unsuccessful one
                    // still falls back to a free setup, and both outcomes bump the counter before
                    // closing.
                    NewUserGiftManage.showRewardDialog(mContext, RewardType.weekVip)
                } else {
                    NewUserGiftManage.showRewardDialog(mContext, RewardType.freeSetup)
                }
                WallPaperModuleHelper.addToCounter(1)//计数器自增一次
                dismiss()
            }
        }

        findViewById<ConstraintLayout>(R.id.doubleReceive).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            //看激励广告，发放免费设置壁纸双倍奖励
            NewUserGiftManage.showRewardAd(
                mContext,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                findViewById(R.id.loadAdMasks)
            ) { isSuccess ->
                NewUserGiftManage.showRewardDialog(mContext, RewardType.freeDoubleSetup)
                // The doubled free-setup dialog is shown whatever isSuccess is, and this path does
                // not bump the counter as the other two buttons do.
                dismiss()
            }

        }

        trackEvent("", StringDecoder.decode(""))
    }

    private fun trackEvent(eventId: String, content: String = StringDecoder.decode("")) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                page = StringDecoder.decode(""),
                element = StringDecoder.decode(""),
                eventId = eventId,
                content = content,
            )
        )
    }

    /**
     * Every close path ends here, so the closing tracking event is sent before the popup is torn
     * down.
     */
    override fun dismiss() {
        trackEvent(StringDecoder.decode(""))
        super.dismiss()
    }

}
