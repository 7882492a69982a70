/*
 * Describes one widget category by its code, display name and selection flag; toString lists these
 * three values between decoded labels.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class WidgetCategoryDto(
    val categoryCode: String? = "",
    /**
     * 名称
     */
    val categoryName: String? = "",
    /**
     * 选中状态
     */
    val checkStatus: Int? = 0
) {
    override fun toString(): String {
        return  "${StringDecoder.decode("")}$categoryCode" +
                "${StringDecoder.decode("")}$categoryName" +
                "${StringDecoder.decode("")}$checkStatus)"
    }
}
