package unnamed

/**
 * MVP 视图的公共部分：请求失败时 presenter 调用 [loadView]，它交给视图的失败回调 [onLoadFailed]。
 */
interface BaseView {
    fun loadView(code: Int = 0) = onLoadFailed(code)

    fun onLoadFailed(errorCode: Int) {}
}
