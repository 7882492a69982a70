/*
 * Popular-recommendation screen; the base loadView code goes to showEmptyView.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

/** 人气推荐页 */
interface PopularView : BaseView {
    fun onPopularLoaded(list: PopularRecommendBean)

    fun showEmptyView(errType: Int)

    override fun loadView(code: Int) = showEmptyView(code)
}
