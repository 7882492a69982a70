/*
 * Carries one forecast day: a date, a sky condition and its description, and high and low
 * temperatures, all nullable with defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import unnamed.StringDecoder

@androidx.annotation.Keep
data class WeatherQueryDailyWeather(
    val date: String? = "",
    val skycon: String? = "",//天气情况
    val skyconDes: String? = "",
    val temperatureMax: Int? = 0,
    val temperatureMin: Int?= 0,
) {
    /**
     * Places a decoded label before each field and ends with a parenthesis, so null fields print
     * as null.
     */
    override fun toString(): String =
        StringDecoder.decode("") + date +
            StringDecoder.decode("") + skycon +
            StringDecoder.decode("") + skyconDes +
            StringDecoder.decode("") + temperatureMax +
            StringDecoder.decode("") + temperatureMin + ")"
}
