/*
 * Turns a shared pay callback into a no-argument action that reports success with code 0. The
 * callback is read from the Ref at each call, so a later reassignment is used, and a null one
 * reports nothing.
 */
package com.dalritro.pipi.wallpaper.base

import kotlin.jvm.internal.Ref
import unnamed.PayCallback2

/**
 * 支付成功回调（无参数）
 */
class PayCallbackAction(
    private val commonCallBack: Ref.ObjectRef<PayCallback2<Int, Int>?>
) : () -> Unit {
    override fun invoke() {
        // 调用回调，传递支付结果
        commonCallBack.element?.onSuccess(0)

    }

}
