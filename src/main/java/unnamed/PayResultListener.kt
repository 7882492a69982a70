package unnamed

import android.view.View

/** 开通会员页：支付成功后的处理与页面视图缓存 */
interface PayResultListener {
    fun onPaySuccess(price: Int)
    fun clearViewCache()
    fun findCachedView(id: Int): View?
}
