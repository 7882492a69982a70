package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import unnamed.AppStateManager as UserManager

/** The video-ringtone feature, switched on by the server's ringtone configuration. */
object VideoRingtoneManager {

    interface OnFinishListener {
        fun onFinish()
    }

    /** The launcher goes on once the feature is ready; it needs no preparation, so at once. */
    @JvmStatic
    fun setFinishListener(listener: OnFinishListener) {
        listener.onFinish()
    }

    /** The server turned the ringtone page on for this install (1: the nature variant). */
    @JvmStatic
    fun isRingtoneEnabled(): Boolean = UserManager.ringtoneConfig.natureEnable == 1

    /** Opens the ringtone page. */
    @JvmStatic
    fun showRingtone(activity: Activity) {
        WebViewActivity.start(activity)
    }
}
