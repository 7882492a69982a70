/*
 * Privacy dialog outcomes; every method defaults to doing nothing, so implementers override only
 * the ones they need.
 */
package unnamed

/** 隐私授权弹窗的结果：同意、拒绝（type 2 为拒绝后退出）、确认跳转 */
interface NavigationCallback {
    fun onSuccess() {}
    fun onError(type: Int) {}
    fun onNavigate() {}
    fun onResult(code: Int) {}
}
