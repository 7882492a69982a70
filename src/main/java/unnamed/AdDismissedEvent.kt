package unnamed

/** Posted on the EventBus when a full-screen ad shown on return to the app is gone. */
class AdDismissedEvent
