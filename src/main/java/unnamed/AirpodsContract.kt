/*
 * Callbacks through which the AirPods settings page receives its style list, failures and unlock
 * results.
 */
package unnamed

/**
 * AirPods 弹窗设置页：WidgetPresenter.fetchAirpodsWidgets 取到的样式列表、请求失败、以及解锁后的结果（dispatch）。
 */
interface AirpodsContract {
    fun setAirpods(list: ArrayList<AirpodsItemBean>)

    fun onRequestData(errorType: Int)

    fun dispatch(type: Int)
}
