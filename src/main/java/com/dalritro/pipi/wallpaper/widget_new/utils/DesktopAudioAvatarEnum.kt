/*
 * Desktop-audio avatar constants; resName returns each constant's own name.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

/**
 * 桌面语音小组件的内置头像：[resName] 保存在 DesktopAudioAvatarBean.resName 中
 */
enum class DesktopAudioAvatarEnum(val resId: Int) {
    ;

    val resName: String
        get() = name
}
