package unnamed

/** Asks the detail screen to show the charging guide. */
class ChargeGuideEvent
