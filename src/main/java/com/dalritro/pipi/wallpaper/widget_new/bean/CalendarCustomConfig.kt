/*
 * Builds the default text colour, background and alpha for calendar widgets from a widget code
 * string. The companion factory matches the code against two calendar types, each given its own
 * mipmap background image, and returns a colour-backed fallback for any other code. Every branch
 * sets alpha to 100.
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
data class CalendarCustomConfig(
    // 字体颜色
    var textColor: ColorBean,
    // 背景颜色
    var backgroundColor: BackgroundColorChoose,
    // 透明度
    var alpha: Int,
) {
    companion object {
        /**
         * Matching is by exact string equality with each WidgetType's code. Any code that equals
         * neither calendar type, including an empty one, goes to the else branch.
         */
        fun forWidgetCode(widgetCode: String): CalendarCustomConfig {
            return when (widgetCode) {
                // The text colour is parsed from a decoded string, so this branch needs
                // StringDecoder to return a value that Color.parseColor accepts.
                WidgetType.Calendar_Regular_1.// 非主流日历
                code -> CalendarCustomConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithResId(resId = R.mipmap.bg_widget_non_mainstream_red_22_1),
                    alpha = 100
                )

                // This branch has the same colour handling and alpha as the one above and differs
                // only in its background image.
                WidgetType.Calendar_Regular_2.// 卡通/可爱云朵日历
                code -> CalendarCustomConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithResId(resId = R.mipmap.bg_widget_cute_clouds_22_1),
                    alpha = 100
                )

                else -> CalendarCustomConfig(
                    textColor = ColorBean.fromColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
            }
        }
    }
}
