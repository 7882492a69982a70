/*
 * A Handler bound to the given Looper that dismisses the progress bar for each message it gets,
 * whatever its what or payload, on that looper's thread.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import unnamed.AppStateManager as ProgressHelper

/**
 * 登录后处理器
 */
class PostLoginHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        ProgressHelper.dismissProgressBar()
    }
}
