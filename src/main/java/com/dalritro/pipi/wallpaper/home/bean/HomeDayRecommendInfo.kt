/*
 * Pairs the recommendation's tag text with its wallpapers; both start empty.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/** 首页头部的每日推荐信息 */
@Keep
class HomeDayRecommendInfo : Serializable {
    var tagDes: String? = ""
    var wallpaperList: ArrayList<WallPaperBean> = ArrayList()
}
