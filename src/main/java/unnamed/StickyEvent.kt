package unnamed

/** A sticky message with a key and a state. */
data class StickyEvent(val key: String, val state: Int)
