package unnamed

import android.app.WallpaperInfo
import android.app.WallpaperManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * WallpaperManager for tests (`shadows = [ShadowWallpaperManagerNoLive::class]`): Robolectric's own shadow can't
 * load on SDK 35 (it names android.app.wallpaper.WallpaperDescription), so this one takes its place; no live
 * wallpaper runs on the device.
 */
@Implements(WallpaperManager::class)
class ShadowWallpaperManagerNoLive {
    @Implementation
    protected fun getWallpaperInfo(): WallpaperInfo? = null
}
