package unnamed

/** 支付失败挽留弹窗：close 放弃，onOpen 继续开通 */
interface PayFailedDetainCallback {
    fun close()
    fun onOpen()
}
