/*
 * The contract of the search screen: results arrive with their keyword, and BaseView's loadView
 * code goes to onLoadFailed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 搜索结果列表 */
interface WallpaperSearchView : BaseView {
    fun showSearchResult(list: ArrayList<WallPaperBean>, keyword: String)

    fun onLoadFailed(v: Int)

    override fun loadView(code: Int) = onLoadFailed(code)
}
