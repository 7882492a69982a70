package unnamed

/** Sends a wallpaper report ([ReportParams]) through the app's analytics ([EventTracker]). */
object ReportSender {
    @JvmStatic
    fun report(params: ReportParams) {
        EventTracker.track(StringDecoder.decode(""), params.toMap())
    }
}
