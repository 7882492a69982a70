package unnamed

/** Posted (sticky) when a pet was added. */
class PetEvent
