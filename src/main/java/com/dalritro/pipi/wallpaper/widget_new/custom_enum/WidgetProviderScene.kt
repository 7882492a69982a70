package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/**
 * 小组件编辑器所在的场景
 */
enum class WidgetProviderScene {
    /** 小组件详情页 */
    WIDGET_DETAIL
}
