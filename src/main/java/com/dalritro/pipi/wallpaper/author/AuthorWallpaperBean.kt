/*
 * Holds an author's dynamic and static wallpaper counts, each zero by default.
 */
package com.dalritro.pipi.wallpaper.author

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 作者的作品数：动态壁纸与静态壁纸各多少（作者页两个 tab 的标题里显示）
 */
@Keep
class AuthorWallpaperBean : Serializable {
    var dynamicCount: Int = 0

    var staticCount: Int = 0
}
