package unnamed

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import java.io.InputStream

/**
 * WallpaperManager for tests (`shadows = [ShadowWallpaperManagerNoLive::class]`): Robolectric's own shadow can't
 * load on SDK 35 (it names android.app.wallpaper.WallpaperDescription), so this one takes its place; no live
 * wallpaper runs on the device.
 */
@Implements(WallpaperManager::class)
class ShadowWallpaperManagerNoLive {
    @Implementation
    protected fun getWallpaperInfo(): WallpaperInfo? = null

    @Implementation
    protected fun suggestDesiredDimensions(minimumWidth: Int, minimumHeight: Int) {}

    /** A set keeps its image in [images], by wallpaper flag. */
    @Implementation
    protected fun setStream(bitmapData: InputStream, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        val image = bitmapData.readBytes()
        listOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK).filter { which and it != 0 }.forEach { images[it] = image }
        return images.size
    }

    companion object {
        /** The image last set for each flag (WallpaperManager.FLAG_SYSTEM, FLAG_LOCK). */
        val images = HashMap<Int, ByteArray>()

        @Resetter
        @JvmStatic
        fun reset() = images.clear()
    }
}
