/*
 * Receives broadcasts from operation notifications and routes each one by an integer action id
 * read from the intent, which is matched against the PendingIntentEnum ids. Each handler logs
 * through Tag and then hands the action to WallpaperDisplayer. The sound handler also updates
 * WallPaperModuleHelper and VideoWallpaperService. No state is kept between broadcasts.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperNotifier as WallpaperDisplayer

/**
 * 操作通知的广播接收器
 * 按意图中携带的操作类型分发处理
 */
class OperateNotificationBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val pendingKey = StringDecoder.decode("")
        // A missing extra yields -1, and any value that matches none of the four ids is dropped
        // without logging or tracking.
        when (intent.getIntExtra(pendingKey, -1)) {
            PendingIntentEnum.Sound.id -> {
                handleSound(context, intent)
            }
            PendingIntentEnum.SwitchPreview.id -> {
                handleSwitchPreview()
            }
            PendingIntentEnum.TimeSwitchPreview.id -> {
                handleTimeSwitchPreview()
            }
            PendingIntentEnum.LayoutBackground.id -> {
                handleLayoutBackground()
            }
        }
    }

    /**
     * 处理音频相关操作
     */
    private fun handleSound(context: Context, intent: Intent) {
        Tag.printLog(StringDecoder.decode(""))
        trackEvent(StringDecoder.decode(""))
        // The flag defaults to false when absent, so such a broadcast takes the else branch.
        val enable = intent.getBooleanExtra(StringDecoder.decode(""), false)
        // True turns the free-unlock flag on and sound off, then refreshes the service if it is
        // active. False reverses both settings and only notifies the service.
        if (enable) {
            WallPaperModuleHelper.setFreeUnlocked(true)
            WallpaperDisplayer.setSoundEnabled(false)
            VideoWallpaperService.refreshIfActive(context)
        } else {
            WallPaperModuleHelper.setFreeUnlocked(false)
            WallpaperDisplayer.setSoundEnabled(true)
            VideoWallpaperService.notifyIfActive(context)
        }
    }

    /**
     * 处理切换预览操作
     */
    private fun handleSwitchPreview() {
        Tag.printLog(StringDecoder.decode(""))
        trackEvent(StringDecoder.decode(""))
        WallpaperDisplayer.switchPreview()
    }

    /**
     * 处理定时切换预览操作
     */
    private fun handleTimeSwitchPreview() {
        // Unlike the other handlers, this one records no tracking event.
        Tag.printLog(StringDecoder.decode(""))
        WallpaperDisplayer.refreshTimeSwitch()
    }

    /**
     * 处理布局背景操作
     */
    private fun handleLayoutBackground() {
        Tag.printLog(StringDecoder.decode(""))
        trackEvent(StringDecoder.decode(""))
        WallpaperDisplayer.applyLayoutBackground()
    }

    /**
     * 跟踪事件的辅助方法
     */
    private fun trackEvent(action: String) {
        // Every event tracked here shares the same page, action id and type, so only the detail
        // text tells them apart.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                pageId = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                detail = action
            )
        )
    }
}
