/*
 * The Mine page's list of set wallpapers; BaseView's loadView passes its code to onLoadError as
 * the page.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** “我的”里已设置的壁纸列表 */
interface IMineView : BaseView {
    fun onWallpapersLoaded(wallPaperList: ArrayList<WallPaperBean>)

    fun onLoadError(page: Int)

    override fun loadView(code: Int) = onLoadError(code)
}
