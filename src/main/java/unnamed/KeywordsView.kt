/*
 * Wallpaper list loaded by keyword or category; BaseView's loadView goes to onLoadFailed with the
 * same code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 按关键字 / 分类加载的壁纸列表 */
interface KeywordsView : BaseView {
    fun showWallpapers(wallpapers: ArrayList<WallPaperBean>)

    fun onLoadFailed(errorCode: Int)

    override fun loadView(code: Int) = onLoadFailed(code)
}
