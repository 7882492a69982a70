package unnamed

/** Asks the main screen to reload. */
class MainRefreshEvent
