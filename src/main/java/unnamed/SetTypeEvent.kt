package unnamed

/** Posted when something of the given type was set. */
data class SetTypeEvent(val type: Int)
