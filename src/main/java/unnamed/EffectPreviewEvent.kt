package unnamed

/** Asks the widget screen to preview a special effect. */
class EffectPreviewEvent(private val effect: String) {
    fun getEffect(): String = effect
}
