package unnamed

/**
 * Posted when a wallpaper has been set: the screen on top may show an interstitial ad.
 * The type picks the position: 0 the default one, 1 after the charge guide was closed, 2 after a text lock was set.
 */
class AdShowEvent(private val type: Int = 0) {
    fun type(): Int = type
}
