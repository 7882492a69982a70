package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 作者信息
 */
@Keep
class AuthorBean : Serializable {
    /** 作者名 */
    var name: String? = null

    /** 头像地址 */
    var headUrl: String? = null
}
