/*
 * Receives loaded MagicBean lists. Every BaseView loadView code is routed to showError, which does
 * nothing unless overridden.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MagicListCallback : BaseView {
    fun onMagicBeansLoaded(
        data: ArrayList<MagicBean>
    )

    fun showError(errorId: Int) {}

    override fun loadView(code: Int) = showError(code)
}
