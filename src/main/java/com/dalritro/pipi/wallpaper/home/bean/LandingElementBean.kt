package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/** 落地壁纸元素组中的一个元素 */
@Keep
class LandingElementBean : Serializable {
    var id: Int = 0
    var imgUrl: String? = null
    var materialNo: String? = ""
    /** How many of this element the group drops. */
    var count: Int = 0
}
