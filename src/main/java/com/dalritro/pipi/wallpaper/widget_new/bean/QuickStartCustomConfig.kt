/*
 * Gives default colours and alpha for a quick-start widget, chosen by its widget type code. The
 * three Alipay codes and the three WeChat codes get white text, and every other code, including
 * unknown strings, gets black text. Every branch sets alpha to 100 and builds the background with
 * BackgroundColorChoose.createWithColor on a decoded string. @Keep stops code shrinking from
 * removing or renaming the class and its fields.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

@Keep
data class QuickStartCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int,
) {
    companion object {
        /**
         * Compares the whole code string for equality, so a code matches a branch only when it is
         * exactly one of the listed WidgetType codes.
         */
        fun createForCode(code: String): QuickStartCustomConfig {
            return if (code == WidgetType.Quick_Start_Alipay_22.code
                || code == WidgetType.Quick_Start_Alipay_42.code
                || code == WidgetType.Quick_Start_Alipay_44.code
            ) { //支付宝
                val textColor = ColorBean.fromColor(Color.WHITE)
                val backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))

                QuickStartCustomConfig(
                    textColor,
                    backgroundColor,
                    100
                )
            } else if (code == WidgetType.Quick_Start_WeChat_22.code
                || code == WidgetType.Quick_Start_WeChat_42.code
                || code == WidgetType.Quick_Start_WeChat_44.code
            ) { //微信

                val textColor = ColorBean.fromColor(Color.WHITE)
                // The WeChat branch uses the same text colour and alpha as the Alipay branch; only
                // its own decoded background string is passed here.
                val backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))

                QuickStartCustomConfig(
                    textColor,
                    backgroundColor,
                    100
                )
            } else {

                // Fallback for any code not listed above, so an unexpected code still returns a
                // usable config.
                val textColor = ColorBean.fromColor(Color.BLACK)
                val backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))

                QuickStartCustomConfig(
                    textColor,
                    backgroundColor,
                    100
                )
            }
        }
    }

}
