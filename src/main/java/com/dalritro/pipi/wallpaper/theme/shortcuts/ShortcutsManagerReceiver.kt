/*
 * Handles the pin-success broadcast: cancels ShortcutsManager's pending 1500 ms toast, then pins
 * the next queued app.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils

import org.greenrobot.eventbus.EventBus

import unnamed.MessageEvent
import unnamed.StringDecoder

/**
 * 快捷方式创建回调的接收器
 */
class ShortcutsManagerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        ShortcutsManager.handler.removeCallbacksAndMessages(null)
        // When nothing remained to pin or no context was registered, shows the completion toast
        // and posts MessageEvent.
        if (!ShortcutsManager.pinNextPending()){
            ToastUtils.showShort(StringDecoder.decode(""))
            EventBus.getDefault()
                .post(
                    MessageEvent()
                )
        }
    }
}
