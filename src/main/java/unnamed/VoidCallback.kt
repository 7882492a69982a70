package unnamed

internal interface VoidCallback : BaseCallback {
    fun onDone()
}
