package unnamed

/** Posted when the chosen pet has changed. */
class PetChangedEvent
