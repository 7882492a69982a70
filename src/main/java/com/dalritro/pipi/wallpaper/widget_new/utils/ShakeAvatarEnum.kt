package com.dalritro.pipi.wallpaper.widget_new.utils

/**
 * 摇头像小组件的内置头像：[resName] 保存在 CustomAvatarBean.resName 中，[previewResId] 为预览图，[resId] 为头像图
 */
enum class ShakeAvatarEnum(val previewResId: Int, val resId: Int) {
    ;

    val resName: String
        get() = name
}
