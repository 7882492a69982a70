package unnamed

/** Posted when a page was selected; `pageTag` tells which. */
data class PageEvent(val pageTag: String)
