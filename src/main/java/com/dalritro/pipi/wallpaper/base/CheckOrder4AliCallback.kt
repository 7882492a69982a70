/*
 * Handles the server's order-check reply for a VIP purchase. When the parsed CheckOrderBean
 * reports success, the controller held in the Ref goes to PayManager's second- or first-payment
 * flow, chosen by the product's isPay4Second flag, and PayManager's pending state is then cleared.
 * A check that did not pass, or a failed request, reports onFail(0) to the optional callback.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.JsonCallbacks
import unnamed.PayCallback2
import unnamed.AppStateManager as ProgressHelper
import unnamed.StringDecoder
import unnamed.VipPayController

class CheckOrder4AliCallback(
    private val vipProduct: VipProductBean,
    private val payController: Ref.ObjectRef<VipPayController>,
    private val callback: PayCallback2<Int, Int>?
) : JsonCallbacks.ApiCallback() {
    override fun onCheckSuccess(jsonObject: JSONObject?) {
        // A null reply returns at once and does not notify the callback.
        if (jsonObject == null) return
        // The bean is parsed from one string field of the reply. If GsonUtils yields null, nothing
        // further happens and the callback is not told.
        GsonUtils.fromJson(
            jsonObject.optString(StringDecoder.decode("")),
            CheckOrderBean::class.java
        )?.let {
            if (it.checkStatus) {
                // 支付成功
                if (vipProduct.isPay4Second) {
                    // payController.element is read at this moment, so it is whatever value was
                    // last stored in the shared Ref.
                    PayManager.payForSecond(
                        PayManager.getInstance(), payController.element, SecondPaySuccessCallback(callback)
                    )
                } else {
                    PayManager.payForFirst(
                        PayManager.getInstance(), payController.element, FirstPaySuccessCallback(callback)
                    )
                }
                // These three resets run only after a passed check, once the payment flow has been
                // started.
                ProgressHelper.dismissProgressBar()
                PayManager.getInstance().setPendingCallback(null)
                PayManager.getInstance().setPayInProgress(false)
            } else {
                callback?.onFail(0)
            }
        }
    }

    override fun onFailure(jsonObject: JSONObject?) {
        // Reports code 0, the same code used when the check does not pass.
        callback?.onFail(0)
    }
}
