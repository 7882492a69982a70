/*
 * Both showWidgets overloads default to no-ops, so a screen overrides the one it uses, while
 * onPageChanged is required.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/**
 * 小组件列表页（分类下的组件 / 我的组件）：WidgetPresenter 把取到的列表交给它显示。
 * 分类页显示服务端的 WidgetListDto，“我的组件”显示本地保存的配置。
 */
interface WidgetView {
    fun showWidgets(list: ArrayList<WidgetConfigEntity?>) {}

    fun showWidgets(dto: WidgetListDto) {}

    fun onPageChanged(position: Int)
}
