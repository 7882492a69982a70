package unnamed

/** Posted when a widget of a size category has been added or edited: the category ([WidgetSizes]' size type). */
data class AppInfo(val type: String)
