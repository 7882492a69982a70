package unnamed

/** Keeps the app's own popups now on screen: while one shows, full-screen ads are held back. */
object AdHelper {
    private val popups = HashSet<Any>()

    fun trackShow(popup: Any) {
        synchronized(popups) { popups.add(popup) }
    }

    fun trackDismiss(popup: Any) {
        synchronized(popups) { popups.remove(popup) }
    }

    fun isBlocked(): Boolean = synchronized(popups) { popups.isNotEmpty() }
}
