/*
 * Receives the widget category list and is told which page is shown.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/**
 * 小组件主页（分类标签页）：WidgetPresenter.requestWidgetList 取到分类后交给它。
 */
interface WidgetView2 {
    fun setWidgetList(dto: WidgetListDto)

    fun onPageChanged(page: Int)
}
