/*
 * Shows a centered trial-membership popup whose button text comes from PayManager, and passes a
 * close state to closeCall when it goes away. The popup registers with EventBus when attached and
 * unregisters on dismiss. An OpenSceneHolder event received in between sets the state to 1 and
 * closes the popup; otherwise the state stays 0.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager

import kotlinx.android.synthetic.main.dialog_on_trial_vip.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import unnamed.OpenSceneHolder
import unnamed.PageLauncher
import unnamed.StringDecoder

/**
 * 试用会员弹窗
 */
class OnTrialVipDialog(
    var mContext: Context,
    var closeCall: (Int) -> Unit
) : BaseCenterPopupView(mContext) {

    /**
     * 关闭状态
     * 0: 直接关闭
     * 1：去试用
     */
    var closeState = 0

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_on_trial_vip
    }

    /**
     * Lets the popup be as wide as the screen.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth()

    override fun onCreate() {
        super.onCreate()
        clOnTrialVip.startPulse()
        val vipText = PayManager.supportButtonText
        // TextUtils.isEmpty treats null as empty, so a missing or empty PayManager text falls back
        // to the decoded default label.
        tvOnTrialVip.text =
            if (TextUtils.isEmpty(vipText)){
                StringDecoder.decode("")
            }else{
                vipText
            }



        //===========================点击事件===================================
        imgClose.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""))
            )
            dismiss()

        }

        // This click only tracks and opens a page without dismissing, so the popup closes with
        // state 1 only once an OpenSceneHolder event arrives.
        clOnTrialVip.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")))
            PageLauncher.launch(mContext, EventHelper().apply {
                this.fromPage = StringDecoder.decode("")
            })

        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            StringDecoder.decode(""), StringDecoder.decode(""),
            pop_ele_name = StringDecoder.decode("")))
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
        // closeCall runs after unregistering and receives 0 for a plain close, or 1 if the event
        // handler ran.
        closeCall.invoke(closeState)
    }

    /**
     * Because the subscription is sticky, an OpenSceneHolder posted as sticky before the popup
     * attached is delivered at registration and closes it at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: OpenSceneHolder) {
        closeState = 1
        dismiss()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }
}
