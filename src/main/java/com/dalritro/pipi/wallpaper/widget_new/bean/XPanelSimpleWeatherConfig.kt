/*
 * Configures the simple weather XPanel: the inherited text, background and alpha, plus the
 * subscribed area whose forecast is shown. A factory picks the preset by widget type code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * Unlike the parent, text defaults to white. The three look fields are forwarded to XPanelConfig,
 * and customArea starts at LocationBean.defaultLocation().
 */
@Keep
class XPanelSimpleWeatherConfig(
    //自定义的订阅天气数据
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(LocationBean.defaultLocation()),
    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    alpha: Int = 100,
) : XPanelConfig(textColor, backgroundColor, alpha) {


    companion object {
        fun fromCode(code: String): XPanelSimpleWeatherConfig {
            return when (code) {
                // Only the 42 size asks for four days of forecast; any other code falls through to
                // all defaults.
                WidgetType.XPanel_Simple_Weather_42.code -> XPanelSimpleWeatherConfig(
                    customArea = EditConfig.CustomAreaWeather(
                        locationBean = LocationBean.defaultLocation(), dailyNum = 4
                    )

                )
                else -> XPanelSimpleWeatherConfig()
            }
        }
    }
}
