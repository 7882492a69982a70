/*
 * Carries a topic page's header fields and its wallpapers; it is Serializable, so it can travel as
 * an intent extra.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/** 专题（标签）页：头部信息与壁纸 */
@Keep
class TopicWallPaperBean : Serializable {
    var tagName: String? = ""
    var tagDes: String? = ""
    var bgImgUrl: String? = ""
    var concernCount: Int = 0
    var alreadyConcern: Boolean = false
    var wallpaperList: ArrayList<WallPaperBean> = ArrayList()
}
