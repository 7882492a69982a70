package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

/**
 * 文字颜色
 * @param color 颜色值
 * @param disable 是否为"不可用/原色"选项（选中时不改变文字颜色）
 */
@Keep
data class ColorBean(
    var color: Int,
    var disable: Boolean = false
) {
    companion object {
        @JvmStatic
        fun fromColor(color: Int): ColorBean = ColorBean(color)
    }
}
