package unnamed

/**
 * The channel keys of the app's distribution channels, by channel number. A key is the app's own
 * channel when it was built for that number; each look-up is told to the log callback.
 */
object ChannelRegistry {
    private var logCallback: ChannelCallback? = null

    @JvmStatic
    fun setLogCallback(callback: ChannelCallback) {
        logCallback = callback
    }

    @JvmStatic
    fun getChannelKey(code: Int): String {
        val channel = AppContextHolder.getChannel()
        val key = if (channel == code.toString()) channel else ""
        logCallback?.onChannelResult(code, key)
        return key
    }
}
