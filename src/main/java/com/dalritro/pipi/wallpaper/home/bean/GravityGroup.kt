/*
 * One indexed image of a gravity wallpaper, together with its mask URL.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/** 重力壁纸的图片组（GravityBean.imageGroup 的元素） */
@Keep
class GravityGroup : Serializable {
    var index: Int = 0
    var imgUrl: String? = null
    var maskUrl: String? = null
}
