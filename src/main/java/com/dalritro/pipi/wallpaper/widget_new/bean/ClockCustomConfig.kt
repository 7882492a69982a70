/*
 * Holds and creates default clock-widget settings: text colour, background, alpha and a 24-hour
 * flag. The class is open and every constructor parameter has a default, so ClockWeatherConfig can
 * call it with no arguments and inherit these fields. forWidgetCode compares the code with
 * WidgetType codes from top to bottom, and the first match wins. Sizes that share a style share
 * one branch and choose their background image inside it. Every preset keeps alpha at 100 and the
 * 24-hour flag on.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 * 自定义配置
 */
@Keep
open class ClockCustomConfig(
    // 字体颜色
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    // 背景颜色
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    // 透明度
    var alpha: Int = 100,
    // 24小时格式？
    var is24HourFormat: Boolean = true,
) {

    companion object {
        fun forWidgetCode(widgetCode: String): ClockCustomConfig{
            // A when with no subject is used because some branches test several codes joined with
            // ||, which a subject form would express as a comma list.
            return when{
                // Both Kulomi sizes use white text and differ only in their mipmap background.
                widgetCode == WidgetType.Clock_Kulomi_22.code -> {
                    // 酷乐觅22
                    ClockCustomConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.createWithResId(resId = R.mipmap.bg_widget_kulomi_clock_22_1),
                        alpha = 100,
                        is24HourFormat = true
                    )
                }
                widgetCode == WidgetType.Clock_Kulomi_42.code -> {
                    // 酷乐觅42
                    ClockCustomConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.createWithResId(resId = R.mipmap.bg_widget_kulomi_clock_42_1),
                        alpha = 100,
                        is24HourFormat = true
                    )
                }
                // Simple 22, 42 and 44 share one parsed text colour and differ only in background.
                // The inner if picks the image: for example, Clock_Simple_44 fails the 42 test and
                // then matches the 44 test.
                widgetCode == WidgetType.Clock_Simple_22.code ||
                widgetCode == WidgetType.Clock_Simple_42.code ||
                widgetCode == WidgetType.Clock_Simple_44.code -> {
                    // 简约时钟
                    ClockCustomConfig(
                        textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        backgroundColor = BackgroundColorChoose.createWithResId(
                            resId =
                                if (widgetCode == WidgetType.Clock_Simple_42.code) {
                                    R.mipmap.bg_widget_simple_clock_42_1
                                } else if (widgetCode == WidgetType.Clock_Simple_44.code) {
                                    R.mipmap.bg_widget_simple_clock_44_1
                                } else {
                                    // Only Clock_Simple_22 reaches here, because the outer branch
                                    // admits just the three simple codes.
                                    R.mipmap.bg_widget_simple_clock_22_1
                                }
                        ),
                        alpha = 100,
                        is24HourFormat = true
                    )
                }
                // Both Vitality sizes use white text. The nested if gives the 42 image only to the
                // 42 code.
                widgetCode == WidgetType.Clock_Vitality_42.code ||
                widgetCode == WidgetType.Clock_Vitality_22.code -> {
                    // 活力时钟
                    ClockCustomConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.createWithResId(
                            resId =
                                if (widgetCode == WidgetType.Clock_Vitality_42.code) {
                                    R.mipmap.bg_widget_vitality_clock_42_1
                                } else {
                                    // Only Clock_Vitality_22 reaches this, given the outer
                                    // condition.
                                    R.mipmap.bg_widget_vitality_clock_22_1
                                }
                        ),
                        alpha = 100,
                        is24HourFormat = true
                    )
                }
                else -> {
                    // This is the fallback for any code not matched above. It uses black text and
                    // a colour-based background instead of an image resource.
                    ClockCustomConfig(
                        textColor = ColorBean.fromColor(Color.BLACK),
                        backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                        alpha = 100,
                        is24HourFormat = true
                    )
                }
            }
        }
    }
}
