package unnamed

/** Analytics marks around a config request and a reward ad, sent through [EventTracker]. */
object AnalyticsReporter {
    @JvmStatic fun begin() = EventTracker.track(StringDecoder.decode(""), emptyMap())
    @JvmStatic fun end() = EventTracker.track(StringDecoder.decode(""), emptyMap())
    @JvmStatic fun trackRewardAd() = EventTracker.track(StringDecoder.decode(""), emptyMap())
    @JvmStatic fun report() = EventTracker.track(StringDecoder.decode(""), emptyMap())
}
