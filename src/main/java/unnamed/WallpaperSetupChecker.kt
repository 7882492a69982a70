package unnamed

import android.app.WallpaperManager
import android.content.Context
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService

/**
 * Whether the magic live wallpaper is already the device's wallpaper: then a newly chosen magic
 * wallpaper is applied to it at once, without the system's live-wallpaper screen.
 */
object WallpaperSetupChecker {

    /** Set when a magic wallpaper was applied to the running service; its renderer takes it on its next start. */
    @Volatile
    var setupPending = false

    fun isSetupAvailable(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == MagicService::class.java.name
    }

    fun prepareSetup() {
        setupPending = true
    }
}
