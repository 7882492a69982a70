package unnamed

import android.content.Intent

/**
 * 壁纸预览操作通知（[WallpaperPreviewNotification]）的持有者：通知上按钮的广播经此更新通知。
 */
object WallpaperDisplayer {

    private var notification: WallpaperPreviewNotification? = null

    private fun notification(): WallpaperPreviewNotification =
        notification ?: WallpaperPreviewNotification(AppContextHolder.getContext()).also { notification = it }

    /** 声音按钮：更新图标并刷新通知 */
    @JvmStatic
    fun setSoundEnabled(enabled: Boolean) = notification().updateSoundIcon(enabled, needNotify = true)

    /** 换一组预览壁纸 */
    @JvmStatic
    fun switchPreview() = notification().refreshPreviews(needNotify = true)

    /** 定时换一组预览壁纸，并排下一次 */
    @JvmStatic
    fun refreshTimeSwitch() {
        notification().refreshPreviews(needNotify = true)
        notification().scheduleAlarm()
    }

    /** 点通知背景：打开应用 */
    @JvmStatic
    fun applyLayoutBackground() {
        val context = AppContextHolder.getContext()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
