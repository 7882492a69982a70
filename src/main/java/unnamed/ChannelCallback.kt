package unnamed

/** Told the channel code an ad channel resolved and its signature. */
interface ChannelCallback {
    fun onChannelResult(code: Int, sign: String?)
}
