package unnamed

/** Posted when a dialog has been shown. */
class DialogShowEvent
