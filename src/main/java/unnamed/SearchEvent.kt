package unnamed

/** Posted by the search screen: what kind of result (`type`) and its flag. */
data class SearchEvent(val type: Int, val flag: Boolean)
