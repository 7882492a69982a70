package unnamed

/** What a web page's JS bridge asks of its host: open the VIP grant page, or send the user's feedback. */
interface WebCallback {
    fun onPageReady()
    fun onPageError()
}
