/*
 * Holds the editable look of an XPanel widget (text color, background and alpha) and maps a widget
 * type code to the preset that type starts with. Callers look up a code through fromCode, get a
 * fresh mutable instance and may then change its fields. The class is open so the weather panel
 * config can reuse the same three fields.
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
open class XPanelConfig(
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(Color.WHITE),
    var alpha: Int = 100,
) {
    companion object {
        /**
         * Every call builds a new instance, so changes made to one result never reach another.
         * Every branch ends with alpha 100, either passed explicitly or left to the constructor
         * default.
         */
        fun fromCode(code: String): XPanelConfig {
            // Astronaut and Classic share one preset across their 22, 42 and 44 sizes, while
            // Dinosaur, Fat Shark and Apple Color get one branch per size. Branches that call
            // Color.parseColor need the decoded text to be a color string it accepts, or it throws
            // IllegalArgumentException.
            return when (code) {
                //宇航员
                WidgetType.XPanel_Astronaut_22.code, WidgetType.XPanel_Astronaut_42.code, WidgetType.XPanel_Astronaut_44.code -> XPanelConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
                //经典
                WidgetType.XPanel_Classic_22.code, WidgetType.XPanel_Classic_42.code, WidgetType.XPanel_Classic_44.code -> XPanelConfig(
                    textColor = ColorBean.fromColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
                //恐龙
                WidgetType.XPanel_Dinosaur_22.code -> XPanelConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_dinosaur_22_1)

                )
                // Dinosaur sizes differ only in which mipmap background they use, so the image
                // matches the widget's size.
                WidgetType.XPanel_Dinosaur_42.code -> XPanelConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_dinosaur_42_1)

                )
                WidgetType.XPanel_Dinosaur_44.code -> XPanelConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_dinosaur_44_1)

                )
                // All Fat Shark sizes use white text over a background made from a decoded color
                // string.
                WidgetType.XPanel_Fat_Shark_22.code -> XPanelConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))
                )
                //胖鲨鱼
                WidgetType.XPanel_Fat_Shark_42.code -> XPanelConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))
                )
                WidgetType.XPanel_Fat_Shark_44.code -> XPanelConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))
                )

                //彩苹果
                WidgetType.XPanel_Apple_Color_42.code -> XPanelConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_color_42_1)

                )


                else -> XPanelConfig(
                    textColor = ColorBean.fromColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
            }
        }
    }
}
