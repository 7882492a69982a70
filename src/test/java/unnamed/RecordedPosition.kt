package unnamed

/** An ad position's callback that records the failure and counts every other event (the network loader tests). */
class RecordedPosition : AdCallback2 {
    var failed = false
    var failure: String? = null
    var events = 0
    override fun onAdLoaded() { events++ }
    override fun onAdFailed(msg: String?) { failed = true; failure = msg }
    override fun onAdShowed() { events++ }
    override fun onAdShowFailed() { events++ }
    override fun onAdShowFailedWithError(error: AdError2?) { events++ }
    override fun onAdClosed() { events++ }
    override fun onAdFinished() { events++ }
}
