/*
 * Shows a full-screen new-user reward popup whose views depend on rewardType, and grants the
 * reward when it closes. onCreate reports an event, fills the views for the type and wires the
 * buttons, and both buttons end in dismiss. In dismiss, week VIP hides the gift float view and
 * tracks an event, while every other type adds rewardCount to the wallpaper counter.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import java.util.Random

import kotlinx.android.synthetic.main.dialog_new_user_reward.view.*

import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 新手奖励弹窗
 */
class NewUserRewardDialog(
    var mContext: Activity,
    var rewardType: RewardType
) : BaseFullScreenPopupView(mContext) {

    //奖励内容
    private var rewardCount = 1

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_reward
    }

    override fun onCreate() {
        reportEvent("", StringDecoder.decode(""))
        when (rewardType) {
            RewardType.weekVip -> setupWeekVipViews()
            // freeSetup and firstReward share a setup that changes nothing, so they keep
            // rewardCount at 1 and the layout's own text.
            RewardType.freeSetup, RewardType.firstReward -> setupFreeSetupViews()
            RewardType.freeDoubleSetup -> setupFreeDoubleViews()
        }
        bindClickListeners()
    }

    private fun setupWeekVipViews() {
        rewardTitle.setText(StringDecoder.decode(""))
        rewardDetail.setText(StringDecoder.decode(""))
        rewardImage.setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }

    private fun setupFreeSetupViews() {
    }

    private fun setupFreeDoubleViews() {
        // The count is drawn before the text is built so the title, the detail and the amount
        // credited in dismiss all show the same number.
        rewardCount = randomRewardCount()
        rewardTitle.setText("${rewardCount}${StringDecoder.decode("")}")
        rewardDetail.setText("${StringDecoder.decode("")}$rewardCount")
    }

    /**
     * nextInt(2) yields 0 or 1, so the result is 2 or 3.
     */
    private fun randomRewardCount(): Int = Random().nextInt(2) + 2


    /**
     * Closing and confirming both go through dismiss, so the reward is granted either way; only
     * confirm reports a click first.
     */
    private fun bindClickListeners() {
        close.setOnClickListener { view ->
            dismiss()
        }


        confirm.setOnClickListener { view ->
            reportEvent(StringDecoder.decode(""))
            dismiss()

        }
    }

    override fun dismiss() {
        reportEvent(StringDecoder.decode(""))
        when (rewardType) {
            RewardType.weekVip -> {
                NewUserGiftManage.dismissFloatView()
                EventTracker.track(StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")
                    )
                )

            }

            else -> {
                // freeSetup and firstReward add 1 here; freeDoubleSetup adds the 2 or 3 drawn in
                // onCreate.
                WallPaperModuleHelper.addToCounter(rewardCount)
            }
        }
        super.dismiss()
    }

    /**
     * Every event sent through here carries rewardType.detail as its last field.
     */
    private fun reportEvent(click_ele_name: String?,
                            click_ele_content: String = StringDecoder.decode("")) {
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), click_ele_name, click_ele_content,
                rewardType.detail.toString()
            )
        )
    }
}
