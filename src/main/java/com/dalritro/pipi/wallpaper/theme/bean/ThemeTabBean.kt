package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 主题页的分类标签：名称和请求主题列表用的 code
 */
@Keep
data class ThemeTabBean(
    var name: String? = "",
    var code: String? = ""
) : Serializable
