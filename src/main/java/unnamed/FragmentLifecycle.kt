package unnamed

/** 主页 tab 中的页面：切到该 tab 时回调 */
interface FragmentLifecycle {
    fun onPageSelected(position: Int)
}
