package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 木鱼敲击音效：[soundName] 保存在 WoodenFishConfig.sound 中，[resId] 为 raw 音频资源
 */
enum class WoodenFishSound(val resId: Int) {
    Crisp(R.raw.widget_wooden_fish_crisp);

    /** 音效名称 */
    val soundName: String
        get() = name
}
