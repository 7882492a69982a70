/*
 * Logs each broadcast and pins the next queued app in ShortcutsManager. Unlike
 * ShortcutsManagerReceiver, it leaves the pending handler message in place and posts no EventBus
 * event.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder

/**
 * 接收快捷方式消息
 */
class ShortcutsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.logWithTag(StringDecoder.decode(""))
        ShortcutsManager.pinNextPending().let {
            if (!it){
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }
}
