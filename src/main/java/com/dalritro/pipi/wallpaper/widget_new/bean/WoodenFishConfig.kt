/*
 * Holds the editable options of the wooden fish widget: text colour, a tap prompt of at most 8
 * characters, special effect, auto-tap switch and sound. Background and alpha are passed to
 * CreativityConfig rather than kept here. Every option has a default, so the bare constructor
 * gives a complete config with alpha 100, auto-tap off and the Crisp sound. The Factory builds the
 * starting config for a widget type code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * 电子木鱼自定义项
 */
@androidx.annotation.Keep
class WoodenFishConfig(
    //文字颜色
    var textColor: ColorBean = ColorBean(
        Color.parseColor(
        StringDecoder.decode("")
    )),
    //点击提示语
    var clickText: EditConfig.CustomText = EditConfig.CustomText(
        title = StringDecoder.decode(""),
        text = StringDecoder.decode(""),
        maximum = 8
    ),
    //特效
    var specialEffects: EditConfig.SpecialEffects = EditConfig.SpecialEffects(effectName = "", resId = 0),
    //自动敲击
    var autoClick: EditConfig.WoodenFishTappingMethod = EditConfig.WoodenFishTappingMethod(false),
    //音效类型
    var sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(
        WoodenFishSound.Crisp.soundName
    ),
    //背景
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    //透明度
    alpha: Int = 100,
) : CreativityConfig(backgroundColor, alpha) {
    companion object Factory {
        /**
         * Matching is on the code string: both listed codes get their own background colour with
         * every other option left at its default, and any other string, including an unknown code,
         * gets the plain defaults.
         */
        fun createForWidget(widgetType: String) = when (widgetType) {
            WidgetType.Creativity_WoodenFish2_22.code, WidgetType.Creativity_WoodenFish2_42.code -> {
                WoodenFishConfig(
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))
                )
            }
            else -> WoodenFishConfig()
        }
    }
}
