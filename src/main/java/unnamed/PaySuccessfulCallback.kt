package unnamed

/** 支付成功弹窗关闭 */
interface PaySuccessfulCallback {
    fun close()
}
