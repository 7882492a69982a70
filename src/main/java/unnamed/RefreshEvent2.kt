package unnamed

/** Asks the lists to reload. */
class RefreshEvent2
