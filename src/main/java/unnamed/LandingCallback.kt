/*
 * Callback for landing selection; BaseView.loadView forwards codes to onLoadFailed, a no-op by
 * default.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingCallback : BaseView {
    fun onLandingSelected (bean: LandingBean)

    fun onLoadFailed(errorCode: Int) {}

    override fun loadView(code: Int) = onLoadFailed(code)
}
