/*
 * Supplies the default background and alpha for creativity widgets, keyed by widget code. Each
 * branch of forWidgetCode passes only a background, so alpha stays at its default of 100. Most
 * types get a mipmap image, while the flying spaceman and air conditioner types get the platform
 * transparent colour resource. The class is open and both properties have defaults, so a subclass
 * can construct it with no arguments.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.StringDecoder

/**
 * 创意配置
 */
@Keep
open class CreativityConfig(
    var backgroundColor: BackgroundColorChoose =  BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    var alpha: Int = 100,
){
    companion object {
        /**
         * Unknown codes go to the else branch and get the fan1 image, which is an image resource
         * rather than a plain colour.
         */
        fun forWidgetCode(widgetCode: String): CreativityConfig{
            return when(widgetCode){
                WidgetType.Creativity_Fan3_22.code -> {
                    // 风扇
                    CreativityConfig(backgroundColor = BackgroundColorChoose.createWithResId(resId = R.mipmap.img_widget_creativity_fan3_22_1))
                }
                WidgetType.Creativity_Fan2_22.code -> {
                    // 风扇
                    CreativityConfig(backgroundColor = BackgroundColorChoose.createWithResId(resId = R.mipmap.img_widget_creativity_fan2_22_1))
                }
                WidgetType.Creativity_Record1_22.code -> {
                    // 唱片
                    CreativityConfig(backgroundColor = BackgroundColorChoose.createWithResId(resId = R.mipmap.img_widget_creativity_record1_22_1))
                }
                // Passes android.R.color.transparent as the resource id, so this preset shows no
                // background picture.
                WidgetType.Creativity_FlyingSpaceman_22.code -> {
                    // 飞行的宇航员
                    CreativityConfig(backgroundColor = BackgroundColorChoose.createWithResId(resId = android.R.color.transparent))
                }
                WidgetType.Creativity_FerrisWheel_22.code -> {
                    // 摩天轮
                    CreativityConfig(backgroundColor = BackgroundColorChoose.createWithResId(resId = R.mipmap.bg_widget_creativity_ferriswheel_22_2))
                }
                // A comma-separated condition lets one branch serve both air conditioner sizes
                // with the same transparent background.
                WidgetType.Creativity_AirConditioner_22.code, WidgetType.Creativity_AirConditioner_42.code -> {
                    // 空调
                    CreativityConfig(backgroundColor = BackgroundColorChoose.createWithResId(resId = android.R.color.transparent))
                }
                else ->{
                    // 风扇
                    CreativityConfig(backgroundColor = BackgroundColorChoose.createWithResId(resId = R.mipmap.img_widget_creativity_fan1_22_1))
                }
            }
        }
    }
}
