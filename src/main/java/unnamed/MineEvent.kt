package unnamed

/** Asks the mine screen to refresh. */
class MineEvent
