/*
 * Four desktop effects, each pairing a folder name from StringDecoder with a preview mipmap.
 * effectName is the constant name, for example Knock_Woodenfish.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/**
 * 桌面特效：[folderName] 为 assets 中动画所在目录，[resId] 为选择列表中的预览图
 */
enum class SpecialEffects(val folderName: String, val resId: Int) {
    Cold(StringDecoder.decode(""), R.mipmap.ic_widget_creativity_air_conditioner_cold),
    Buddha(StringDecoder.decode(""), R.mipmap.ic_widget_special_effects_buddha),
    Knock_Woodenfish(StringDecoder.decode(""), R.mipmap.img_widget_wooden_fish_22_1),
    /**
     * Renaming a constant changes its effectName.
     */
    Purse(StringDecoder.decode(""), R.mipmap.ic_widget_special_effects_purse);

    /** 特效名称（EditConfig.SpecialEffects.effectName） */
    val effectName: String
        get() = name
}
