package unnamed

/**
 * 第一代小组件的保存配置（SP 中的 JSON）：桌面上已添加的小组件 id。
 */
class WidgetConfig2 {
    val widgetIds: MutableSet<Int> = LinkedHashSet()
}
