package unnamed

/** Tells that the messages have changed. */
class MessageEvent
