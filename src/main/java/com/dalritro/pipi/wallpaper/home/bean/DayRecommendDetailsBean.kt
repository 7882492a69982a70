/*
 * One day of the daily recommendation, with its day, month and year as separate strings; type also
 * serves as the adapter item type.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/** 每日推荐的一天：日期、描述与当天的壁纸 */
@Keep
class DayRecommendDetailsBean : Serializable, MultiItemEntity {
    var type: Int = 0
    var ddStr: String? = ""
    var mmStr: String? = ""
    var yyyyStr: String? = ""
    var tagDes: String? = ""
    var wallpaperList: ArrayList<WallPaperBean> = ArrayList()

    //0：其他日期，1：当天
    override val itemType: Int
        get() = type
}
