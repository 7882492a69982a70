package unnamed

/** Posted when the server's ad switch is read: whether ads are on. */
data class AdStatusEvent(val adOpen: Boolean)
