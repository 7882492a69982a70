package unnamed

/** Posted when the set wallpaper has changed. */
class WallpaperChangedEvent
