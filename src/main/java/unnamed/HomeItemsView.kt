/*
 * The home category list page gets its wallpapers, its daily recommendation header and its errors.
 * BaseView's loadView goes to onLoadError, with its code as the position.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 首页分类下的壁纸列表（含每日推荐头部） */
interface HomeItemsView : BaseView {
    fun onDataLoaded(data: ArrayList<WallPaperBean>)

    fun onDayRecommendLoaded(info: HomeDayRecommendInfo)

    fun onLoadError(position: Int)

    override fun loadView(code: Int) = onLoadError(code)
}
