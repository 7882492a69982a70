/*
 * onConfigLoaded is optional with a no-op default; dispatch must be implemented.
 */
package unnamed

/**
 * 单个小组件页的回调：WidgetPresenter.loadWidgetConfig 找到已保存的配置、或解锁结果（dispatch）时通知页面。
 */
interface SingleWidgetCallback {
    fun onConfigLoaded(config: WidgetConfigEntity) {}

    fun dispatch(type: Int)
}
