package unnamed

/** Told when the selected tab index changes. */
interface IndexChangeListener {
    fun onIndexChanged(index: Int)
}
