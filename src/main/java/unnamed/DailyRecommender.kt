package unnamed

/** The day's recommended wallpapers, shown by the quick-entry widget (its images and its count). */
object DailyRecommender {

    fun showRecommendations(wallpapers: ArrayList<WallpaperItem>) {
        QuickEntryWidgetData.wallpapers.clear()
        QuickEntryWidgetData.wallpapers.addAll(wallpapers)
        QuickEntryWidgetData.count = wallpapers.size
    }
}
