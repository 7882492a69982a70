/*
 * Maps a scene code to a wallpaper type with a when over the SetSuccessScene codes, and any
 * unlisted code falls to AllWallpaper.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

/** The kind of wallpaper a set-success scene (its code) is counted under. */
object WallpaperTypeMapper {
    fun fromCode(code: Int): WallpaperEnumType = when (code) {
        // The dynamic and multiclass scenes share one type, so DYNAMIC_WALLPAPER.code gives
        // VideoWallpaper.
        SetSuccessScene.DYNAMIC_WALLPAPER.code, SetSuccessScene.MULTICLASS_WALLPAPER.code -> WallpaperEnumType.VideoWallpaper
        SetSuccessScene.CHARGE_ANIM.code -> WallpaperEnumType.ChargeWallpaper
        SetSuccessScene.DECORATE_WALLPAPER.code -> WallpaperEnumType.DecorateWallpaper
        SetSuccessScene.DESKTOP_THEME.code -> WallpaperEnumType.ThemeWallpaper
        else -> WallpaperEnumType.AllWallpaper
    }
}
