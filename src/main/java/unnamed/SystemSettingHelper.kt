package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.Pixel4DWallpaper
import org.json.JSONObject

/** Setting the 4D (gravity) wallpaper: whether it runs, and asking Android to make it the live wallpaper. */
object SystemSettingHelper {

    /** Whether the app's 4D wallpaper service is the live wallpaper now. */
    @JvmStatic
    fun isSettingsGranted(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == Pixel4DWallpaper::class.java.name
    }

    /**
     * Keeps the theme of [callback] for the 4D wallpaper; when the wallpaper does not run yet, opens
     * Android's live-wallpaper preview on it (answered through [requestCode]).
     */
    @JvmStatic
    fun requestSettings(activity: Activity, requestCode: Int, callback: SettingCallback) {
        callback.save()
        if (isSettingsGranted(activity)) return
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, Pixel4DWallpaper::class.java))
        ActivityLifecycleTracker.markAdPending()
        activity.startActivityForResult(intent, requestCode)
    }

    /** The theme to set: its info and source JSON and the folder its files are under. */
    class SettingCallback(private val info: JSONObject, private val source: JSONObject, private val rootPath: String) {
        fun save() {
            SPUtils.getInstance().put(StringDecoder.decode(""), info.toString())
            SPUtils.getInstance().put(StringDecoder.decode(""), source.toString())
            SPUtils.getInstance().put(StringDecoder.decode(""), rootPath)
        }
    }
}
