/*
 * Immutable snapshot of an air conditioner widget, defaulting to on, mode 1, speed 3, 26 degrees
 * and direction 1. The 16 to 30 temperature range is only checked by lint, not at runtime.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.IntRange
import androidx.annotation.Keep

@Keep
data class AirConditionerWidgetState(
    /**
     * 空调状态
     */
    val state: Boolean = true,

    /**
     * 空调模式
     */
    val mode: Int = 1,

    /**
     * 风速
     */
    val windSpeed: Int = 3,

    /**
     * 温度
     * 16 - 30
     */
    @IntRange(from = 16, to = 30)
    val temperature: Int = 26,

    /**
     * 风向
     */
    val windDirection: Int = 1,

)
