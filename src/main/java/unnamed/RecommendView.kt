/*
 * Home recommendation block: shows wallpapers and follows position changes.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 首页推荐板块 */
interface RecommendView : BaseView {
    fun showWallPapers(list: ArrayList<WallPaperBean>)

    fun onPositionChanged(position: Int)
}
