package unnamed

/** The support-author dialog's answer: the user chose to watch the reward video instead of buying VIP. */
fun interface AdLoadCallback {
    fun onConfirm()
}
