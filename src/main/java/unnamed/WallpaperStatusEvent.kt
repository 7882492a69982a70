package unnamed

/** Posted when a wallpaper was collected or liked (or that was undone), so lists update its state. */
data class WallpaperStatusEvent(
    val id: Int,
    val isCollect: Boolean = false,
    val isLike: Boolean = false,
    val isCancelCollect: Boolean = false,
    val isCancelLike: Boolean = false
)
