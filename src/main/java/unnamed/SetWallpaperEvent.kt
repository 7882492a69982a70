package unnamed

/** Posted when a wallpaper has been set; `type` 2 is a couple wallpaper. */
class SetWallpaperEvent(val isSuccess: Boolean = true, val type: Int = 0)
