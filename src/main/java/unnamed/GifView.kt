/*
 * Animated-wallpaper list page; BaseView's loadView code is passed on to onLoadFailed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 动图壁纸列表 */
interface GifView : BaseView {
    fun onLoadSuccess(dataList: ArrayList<WallPaperBean>)

    fun onLoadFailed(code: Int)

    override fun loadView(code: Int) = onLoadFailed(code)
}
