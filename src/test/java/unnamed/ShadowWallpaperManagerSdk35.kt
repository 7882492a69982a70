package unnamed

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import java.io.InputStream

/**
 * WallpaperManager for tests on SDK 35: Robolectric 4.18's own shadow has fields of a class that SDK 35 lacks
 * (android.app.wallpaper.WallpaperDescription), so it can't load. This one keeps the image that each set hands it,
 * by wallpaper flag, and no live wallpaper is set.
 */
@Implements(WallpaperManager::class)
class ShadowWallpaperManagerSdk35 {

    @Implementation
    protected fun suggestDesiredDimensions(minimumWidth: Int, minimumHeight: Int) {}

    @Implementation
    protected fun setStream(bitmapData: InputStream, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        val image = bitmapData.readBytes()
        listOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK).filter { which and it != 0 }.forEach { images[it] = image }
        return images.size
    }

    @Implementation
    protected fun getWallpaperInfo(): WallpaperInfo? = null

    companion object {
        /** The image last set for each flag (WallpaperManager.FLAG_SYSTEM, FLAG_LOCK). */
        val images = HashMap<Int, ByteArray>()

        @Resetter
        @JvmStatic
        fun reset() = images.clear()
    }
}
