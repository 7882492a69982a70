/*
 * Display contract for wallpaper lists; loadView sends any code on to onLoadFailed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 壁纸列表数据的展示接口
 *  */
interface FeedView : BaseView {

    fun showWallPapers(pagerBean: ArrayList<WallPaperBean>)

    fun onLoadFailed(code: Int)

    override fun loadView(code: Int) = onLoadFailed(code)
}
