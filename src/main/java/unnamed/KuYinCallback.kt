package unnamed

/** The ringtone (KuYin) page's result: subscribed now, failed, or already subscribed before. */
interface KuYinCallback {
    fun success()
    fun fail()
    fun onOpened4KY()
}
