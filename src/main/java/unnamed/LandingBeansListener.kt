/*
 * Callback that receives landing bean lists. The base loadView hook forwards failures to
 * onLoadFailed, which does nothing by default.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/**
 * 落地页数据监听
 */
interface LandingBeansListener: BaseView {
    /**
     * 落地页数据回调
     */
    fun onLandingBeansReceived(it: ArrayList<LandingBean>)

    fun onLoadFailed(code: Int) {}

    override fun loadView(code: Int) = onLoadFailed(code)
}
