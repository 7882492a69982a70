package unnamed

/** Posted when a wallpaper has been set. */
class SetWallpaperEvent(val isSuccess: Boolean = true)
