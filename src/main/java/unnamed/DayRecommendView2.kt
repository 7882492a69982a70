/*
 * View for the daily recommendation list, where the base loadView(code) call goes to
 * showEmptyState(code).
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

/** 每日推荐列表页 */
interface DayRecommendView2 : BaseView {
    fun showDayList(dayRecommendListBean: DayRecommendListBean)

    fun showEmptyState(code: Int)

    override fun loadView(code: Int) = showEmptyState(code)
}
