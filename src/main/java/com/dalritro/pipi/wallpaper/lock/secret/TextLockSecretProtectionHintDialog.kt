/*
 * A bottom popup offering to continue or quit before protection questions are set up. On creation
 * it logs one event and wires three buttons. Close only dismisses. Continue logs an event and
 * dismisses. Quit logs an event, runs the listeners callback, then dismisses, so the callback
 * fires only on quit.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import kotlinx.android.synthetic.main.dialog_text_lock_secret_protection_hint.view.*

import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 密码锁内跳转设置保护问题前的提示弹窗
 */
class TextLockSecretProtectionHintDialog(mContext: Activity, val listeners: () -> Unit) : BaseBottomPopupView(mContext) {

    /**
     * Every event is tracked under the same decoded name, with two fixed decoded values followed
     * by content and toast.
     */
    private fun reportEvent(content: String, toast: String = StringDecoder.decode("")) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                content.toString(),
                toast.toString()
            )
        )
    }

    private fun bindClicks() {
        close.setOnClickListener {
            dismiss()
        }
        goOnSetting.setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            dismiss()
        }
        quitSetting.setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // The callback runs before dismiss, while the popup is still showing.
            listeners.invoke()
            dismiss()
        }
    }

    override fun onCreate() {
        reportEvent("", StringDecoder.decode(""))
        bindClicks()
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_secret_protection_hint
    }

}
