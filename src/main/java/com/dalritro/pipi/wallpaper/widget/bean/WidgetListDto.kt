package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/**
 * 组件 列表
 *
 */
@Keep
data class WidgetListDto(
    val widgetCategoryList: List<WidgetCategoryDto>? = emptyList(),
    val widgetInfoList: List<WidgetInfoDto>? = emptyList()
) {}
