package unnamed

/**
 * EventBus 事件：某一分类的小组件已保存，“我的组件”按 type（小组件分类）刷新列表。
 */
data class AppInfo(val type: String)
