/*
 * Text color, background and background alpha for battery widgets, held in mutable fields so they
 * can be edited after creation. create picks the starting colors by widget type code. No branch
 * passes alpha, so every result starts at 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder

@Keep
data class BatteryCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int = 100,  //背景alpha
) {
    companion object {
        fun create(widgetType: String): BatteryCustomConfig {
            return when (widgetType) {
                // Both expression types get white text on a transparent background.
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code -> {
                    BatteryCustomConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.createWithResId(android.R.color.transparent),
                    )
                }

                WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                    // Color.parseColor throws IllegalArgumentException if the decoded string is
                    // not a valid color, here and in the fallback branch.
                    BatteryCustomConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_milk_tea_bear_22_1),
                    )
                }

                else -> {
                    // Any other code, including an unknown one, gets the parsed text color on a
                    // transparent background.
                    BatteryCustomConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.createWithResId(android.R.color.transparent),
                    )
                }
            }

        }
    }

}
