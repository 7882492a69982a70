/*
 * Receives search guess results and status codes; BaseView's loadView code is forwarded to
 * onStatusChanged.
 */
package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

interface SearchGuessCallback : BaseView {
    fun onGuessResult(searchGuessParentBean: SearchGuessParentBean?)

    fun onStatusChanged(status: Int)

    override fun loadView(code: Int) = onStatusChanged(code)
}
