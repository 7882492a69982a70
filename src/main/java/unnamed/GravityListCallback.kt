/*
 * Receives loaded gravity beans; generic loadView codes are routed to showError, which does
 * nothing by default.
 */
package unnamed

import unnamed.BaseView as BaseCallback

import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.util.ArrayList

interface GravityListCallback : BaseCallback {
    fun onGravityLoaded(gravityBeans: ArrayList<GravityBean>)

    fun showError(type: Int) {}

    override fun loadView(code: Int) = showError(code)
}
