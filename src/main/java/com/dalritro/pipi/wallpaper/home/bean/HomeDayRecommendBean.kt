/*
 * Holds the home entry's wallpapers, starting as an empty list.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/** 每日推荐（首页入口） */
@Keep
class HomeDayRecommendBean : Serializable {
    var wallpaperList: ArrayList<WallPaperBean> = ArrayList()
}
