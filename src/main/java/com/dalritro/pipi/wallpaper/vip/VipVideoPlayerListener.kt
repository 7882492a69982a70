/*
 * Attached to the VIP page's background-video player. On a playback error it only writes a log
 * line ending with the error's message.
 */
package com.dalritro.pipi.wallpaper.vip

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

/** 会员页背景视频的播放监听：播放出错时记日志（页面照常显示，视频只是背景） */
internal class VipVideoPlayerListener : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        Tag.printLog(StringDecoder.decode("") + error.message)
    }
}
