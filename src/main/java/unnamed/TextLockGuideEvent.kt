package unnamed

/** Asks the detail screen to show the text-lock guide. */
class TextLockGuideEvent
