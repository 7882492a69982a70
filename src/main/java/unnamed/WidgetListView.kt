/*
 * The contract of a widget list screen: lists arrive through onListLoaded, alongside a title value
 * and a full-screen query.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * 第一代“我的小组件”列表页：一页小组件读到后交给它（分页：page == 1 时替换，否则追加）。
 */
interface WidgetListView {
    fun onListLoaded(list: ArrayList<WidgetBean>)

    fun refreshTitleName(value: Int)

    fun isFullScreen(): Boolean
}
