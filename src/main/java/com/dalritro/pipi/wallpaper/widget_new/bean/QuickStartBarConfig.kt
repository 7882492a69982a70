/*
 * Builds the preset settings for a quick-start bar widget. The data class holds the app entries,
 * the text color, the background choice and an alpha. Its companion factory picks a preset from a
 * widget type code string. The factory tests the string against three WidgetType codes in order.
 * Any other string, including an unknown code, gets a four-entry preset. Every preset decodes its
 * colors the same way and sets alpha to 100; only the list of apps differs. All fields are var, so
 * callers can change a config after it is created.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.StringDecoder

@Keep
data class QuickStartBarConfig(
    var barItems: List<QuickStartApp4DbBean>,
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object QuickStartBarConfigFactory {
        /**
         * Matching is exact string equality against each code. The first branch that matches wins,
         * so the order of these checks decides the result if two codes are ever equal.
         */
        fun createForWidgetType(widgetType: String): QuickStartBarConfig = when {
            widgetType == WidgetType.Quick_Start_Bar_12.code -> {
                // Color.parseColor throws IllegalArgumentException when the decoded text is not a
                // color string it accepts. Because every branch makes this call, the factory can
                // throw for any widget type.
                QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(
                            AppEnum.WEI_XIN.appPackage,
                            AppEnum.WEI_XIN.appName
                        )
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
            }
            // A single entry, like the 12 preset but with a different app.
            widgetType == WidgetType.Quick_Start_Bar_21.code -> {
                QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(
                            AppEnum.KUAI_SHOU.appPackage,
                            AppEnum.KUAI_SHOU.appName
                        )
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
            }

            // Three entries, kept in this list order.
            widgetType == WidgetType.Quick_Start_Bar_22.code -> {
                QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(
                            AppEnum.WEI_XIN.appPackage,
                            AppEnum.WEI_XIN.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                            AppEnum.WANG_YI_YUN_YIN_YUE.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.WEI_BO.appPackage,
                            AppEnum.WEI_BO.appName
                        )
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
            }

            else -> {
                // The fallback for every other code: the same three apps as the 22 preset,
                // followed by a fourth.
                QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(
                            AppEnum.WEI_XIN.appPackage,
                            AppEnum.WEI_XIN.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                            AppEnum.WANG_YI_YUN_YIN_YUE.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.WEI_BO.appPackage,
                            AppEnum.WEI_BO.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.KUAI_SHOU.appPackage,
                            AppEnum.KUAI_SHOU.appName
                        )
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
            }
        }
    }
}
