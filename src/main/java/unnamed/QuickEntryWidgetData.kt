package unnamed

/**
 * What the quick-entry widget shows: the number of new wallpapers and the wallpapers it previews
 * (filled by [WidgetHelper]).
 */
object QuickEntryWidgetData {
    var count: Int = 0
    val wallpapers: ArrayList<WallpaperItem> = ArrayList()
}
