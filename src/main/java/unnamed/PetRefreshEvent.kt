package unnamed

/** Asks the pet list to reload. */
class PetRefreshEvent
