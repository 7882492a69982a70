/*
 * Keeps one shared notification instance. showWallpapers creates it and loads the wallpapers, and
 * the button handlers then act on that same instance.
 */
package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.MainApplication

/**
 * 新壁纸的常驻通知（WallpaperPreviewNotification）：OperationScheduler 取到新壁纸后由此显示；
 * 通知上的按钮（OperateNotificationBroadcast）切换预览、定时切换与声音
 */
object WallpaperNotifier {
    /**
     * Null until the first showWallpapers call, so until then switchPreview, refreshTimeSwitch and
     * setSoundEnabled do nothing.
     */
    private var notification: WallpaperPreviewNotification? = null

    /**
     * Built once with the cached application instance and reused after that.
     */
    private fun notification(): WallpaperPreviewNotification =
        notification ?: WallpaperPreviewNotification(MainApplication.getCachedInstance()).also { notification = it }

    @JvmStatic
    fun showWallpapers(wallpapers: ArrayList<WallpaperItem>, backgroundImageUrl: String, backgroundColor: String) {
        val current = notification()
        current.setWallpapers(wallpapers, backgroundImageUrl, backgroundColor)
        current.refreshPreviews(true)
    }

    /** 换下一组预览 */
    @JvmStatic
    fun switchPreview() {
        notification?.refreshPreviews(true)
    }

    /** 定时换预览，并排下一次 */
    @JvmStatic
    fun refreshTimeSwitch() {
        val current = notification ?: return
        current.refreshPreviews(true)
        // Re-arms the alarm after each timed switch, so the cycle continues only while the
        // notification exists.
        current.scheduleAlarm()
    }

    /** 声音按钮的状态 */
    @JvmStatic
    fun setSoundEnabled(enabled: Boolean) {
        notification?.updateSoundIcon(enabled, true)
    }

    /** 点通知背景：打开应用 */
    @JvmStatic
    fun applyLayoutBackground() {
        val context = AppContextHolder.getContext()
        // If the package has no launch intent, the tap does nothing.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // NEW_TASK is required because the context used here need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
