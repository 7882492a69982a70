/*
 * Built-in custom avatars; resName equals the constant name, so Default yields "Default".
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 小组件可选的内置头像：[resName] 保存在 CustomAvatarBean.resName 中
 */
enum class CustomAvatarEnum(val resId: Int) {
    Default(R.mipmap.ic_widget_custom_avatar_default);

    val resName: String
        get() = name
}
