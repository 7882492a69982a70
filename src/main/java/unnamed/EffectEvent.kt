package unnamed

/** Asks for a special effect by its name. */
data class EffectEvent(val effectName: String)
