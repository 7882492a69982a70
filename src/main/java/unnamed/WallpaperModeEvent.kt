package unnamed

/** Posted when the wallpaper mode has changed. */
class WallpaperModeEvent
