/*
 * Serializable holder of an image index, text width and height, and two URL fields, kept by @Keep.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class BigImageBean : Serializable {
    var index = 0
    var width : String? = ""
    var height : String? = ""
    var img_url : String? = ""
    var imgUrl : String = ""
}
