package unnamed

/**
 * A wallpaper a notification or widget previews: its image.
 */
interface WallpaperItem {
    val imgUrl: String
}
