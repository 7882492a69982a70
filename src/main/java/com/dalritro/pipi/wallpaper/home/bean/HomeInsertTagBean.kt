/*
 * Holds the keywords of an inserted tag card, empty by default.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/** 首页列表中插入的标签卡片 */
@Keep
class HomeInsertTagBean : Serializable {
    var list: ArrayList<KeyWordsBean> = ArrayList()
}
