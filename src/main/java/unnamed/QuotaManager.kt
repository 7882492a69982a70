package unnamed

import android.app.WallpaperManager
import android.content.Context
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService

/**
 * The magic wallpaper a user makes: the picture and the material it is made of wait here until the app's
 * magic wallpaper is the running wallpaper; then they are kept for it.
 */
object QuotaManager {
    private var pendingName: String? = null
    private var pendingMaterial: String? = null

    /** Notes the picture [name] and the material [materialNo] of the magic wallpaper being made. */
    @JvmStatic
    fun recordMaterial(name: String, materialNo: String) {
        pendingName = name
        pendingMaterial = materialNo
    }

    /** Before setting: when the magic wallpaper is not running, the picture and material kept for it are cleared. */
    @JvmStatic
    fun checkQuota(context: Context) {
        if (hasQuota(context)) {
            return
        }
        PrefsHolder.prefs().put(StringDecoder.decode(""), "")
        PrefsHolder.prefs().put(StringDecoder.decode(""), "")
    }

    /** Whether the app's magic wallpaper service is the running wallpaper. */
    @JvmStatic
    fun hasQuota(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo
        return info != null && info.packageName == context.packageName &&
                info.serviceName == MagicService::class.java.name
    }

    /** Keeps the picture and material noted by [recordMaterial] for the running magic wallpaper. */
    @JvmStatic
    fun consumeQuota() {
        val name = pendingName ?: return
        PrefsHolder.prefs().put(StringDecoder.decode(""), name)
        PrefsHolder.prefs().put(StringDecoder.decode(""), pendingMaterial ?: "")
        pendingName = null
        pendingMaterial = null
    }
}
