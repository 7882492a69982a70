/*
 * Wraps a weather query result: the current weather plus the daily entries, which default to null
 * and an empty list.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import unnamed.StringDecoder

@androidx.annotation.Keep
data class WeatherQueryDto(
    val curWeather: WeatherQueryCurWeather? = null,
    val dailyWeather: List<WeatherQueryDailyWeather>? = listOf(),
) {
    override fun toString(): String =
        StringDecoder.decode("") + curWeather +
            StringDecoder.decode("") + dailyWeather + ")"
}
