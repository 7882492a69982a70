/*
 * Built-in watch-face avatars; resName is the constant name, so renaming a constant changes it.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * iOS 风格表盘小组件的内置头像：[resName] 保存在 CustomAvatarBean.resName 中
 */
enum class AppWatchEnum(val resId: Int) {
    Default(R.mipmap.ic_widget_app_watch_default);

    val resName: String
        get() = name
}
