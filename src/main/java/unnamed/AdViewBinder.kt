package unnamed

import android.view.ViewGroup

/**
 * Binds a screen's ad view into an AdContainer, and keeps the full-screen ads now on screen:
 * while one is shown, no other full-screen or interstitial ad is filled.
 */
object AdViewBinder {
    private val shown = HashMap<String, AdSlot2>()

    fun bind(viewGroup: ViewGroup): AdContainer = AdContainer(viewGroup)

    /** At the app's start no full-screen ad is on screen: forget any kept from before. */
    fun bindViews() {
        synchronized(shown) { shown.clear() }
    }

    fun isLimited(): Boolean = synchronized(shown) { shown.isNotEmpty() }

    fun recordShow(adId: String, slot: AdSlot2) {
        synchronized(shown) { shown[adId] = slot }
    }

    fun release(adId: String) {
        synchronized(shown) { shown.remove(adId) }
    }
}
