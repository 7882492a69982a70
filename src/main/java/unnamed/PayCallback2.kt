package unnamed

/** 支付/解锁结果回调：成功回 S，失败回 F */
interface PayCallback2<S, F> {
    fun onSuccess(t: S)
    fun onFail(f: F)
}
