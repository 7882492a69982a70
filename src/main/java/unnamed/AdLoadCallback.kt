package unnamed

/** The support-author dialog's answer: the user chose to watch the reward video instead of buying VIP. */
interface AdLoadCallback {
    fun onAdLoaded()
}
