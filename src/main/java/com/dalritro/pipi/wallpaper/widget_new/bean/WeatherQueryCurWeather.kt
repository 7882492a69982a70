/*
 * Carries one current-weather reading. Every field is nullable and has a default. An omitted
 * number becomes 0, and most omitted strings become empty.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class WeatherQueryCurWeather(
    val temperature: Int? = 0,//温度
    val apparentTemperature: Int? = 0,//体感温度
    val skycon: String? = "",//天气现象
    val skyconDes: String? = "",//天气现象
    val temperatureMax: Int? = 0,//气温区间
    val temperatureMin: Int? = 0,
    val comfortLevel: String? = StringDecoder.decode(""),//舒适度
    val comfortDes: String? = "",//舒适度描述

)
