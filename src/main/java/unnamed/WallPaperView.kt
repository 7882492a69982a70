/*
 * Receives loaded wallpapers, and BaseView's loadView failure code is passed unchanged to
 * onLoadError.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 分页加载的壁纸列表 */
interface WallPaperView : BaseView {
    fun onDataLoaded(list: ArrayList<WallPaperBean>)

    fun onLoadError(errorCode: Int)

    override fun loadView(code: Int) = onLoadError(code)
}
