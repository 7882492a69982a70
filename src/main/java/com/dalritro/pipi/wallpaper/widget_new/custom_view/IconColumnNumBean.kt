package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

/**
 * 快捷启动网格小组件每行的图标数：当前值与可调范围 [min]..[max]
 */
@Keep
data class IconColumnNumBean(
    var curNum: Int = 4,
    var min: Int = curNum,
    var max: Int = curNum
)
