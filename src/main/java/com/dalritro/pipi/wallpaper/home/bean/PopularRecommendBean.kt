/*
 * Holds the popular recommendation's wallpapers, starting as an empty list.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/** 热门推荐 */
@Keep
class PopularRecommendBean : Serializable {
    var wallpaperList: ArrayList<WallPaperBean> = ArrayList()
}
