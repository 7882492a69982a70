package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * 小组件详情/编辑页的回调：WidgetPresenter 保存、读取配置和请求组件详情的结果。
 * 页面只接它用到的那几个结果，其余按默认不处理。
 */
interface WidgetCallback : SingleWidgetCallback {
    /** 配置已存入数据库并读回（type：保存后要做的事） */
    fun onWidgetLoaded(config: WidgetConfigEntity, type: Int) {}

    /** 按 id 读到的配置 */
    fun onSingleWidget(config: WidgetConfigEntity) {}

    /** 读取或请求失败 */
    fun setLoadState(state: Int = 0)

    /** 服务端返回的组件详情列表 */
    fun setWidgetList(widgets: List<WidgetInfoBean>) {}
}
