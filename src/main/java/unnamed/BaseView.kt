package unnamed

/**
 * MVP 视图的公共部分：请求失败时 presenter 调用 [loadView]，各视图接口把它交给自己的失败回调。
 */
interface BaseView {
    fun loadView(code: Int = 0) {}
}
