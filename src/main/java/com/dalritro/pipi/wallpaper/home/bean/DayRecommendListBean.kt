/*
 * Wraps the days of the daily recommendation, starting as an empty list.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/** 每日推荐列表 */
@Keep
class DayRecommendListBean : Serializable {
    var list: ArrayList<DayRecommendDetailsBean> = ArrayList()
}
