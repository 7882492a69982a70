package unnamed

/**
 * EventBus 事件：编号为 id 的桌面小组件已设置完成
 */
data class WidgetEvent(val id: Int)
