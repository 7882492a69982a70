package unnamed

/** Posted when a widget was pinned to the home screen. */
data class AppEvent(val sizeType: Int, val widgetId: Int)
