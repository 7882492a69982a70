package unnamed

/** A screen's listener on one ad position (AdSlot2); each callback does nothing unless overridden. */
open class AdListener3 {
    open fun onAdLoaded(slot: AdSlot2) {}
    open fun onAdFailed(slot: AdSlot2) {}
    open fun onAdShown(slot: AdSlot2) {}
    open fun onAdShowFailed(slot: AdSlot2) {}
    open fun onAdClosed(slot: AdSlot2) {}
    open fun onAdFinished(slot: AdSlot2) {}
}
