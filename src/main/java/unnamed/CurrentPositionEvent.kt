package unnamed

/** Posted when the shown item of a list has changed. */
data class CurrentPositionEvent(val currentPosition: Int)
