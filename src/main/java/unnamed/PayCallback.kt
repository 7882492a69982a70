package unnamed

/** 开启自动续费弹窗：用户确认开通 */
interface PayCallback {
    fun onConfirm()
}
