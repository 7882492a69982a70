/*
 * Holds the header data of the hot-recommendation search section together with its guess item
 * list, which stays null until assigned.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/***********************************************************************
 * Module:  SearchGuessParentBean.kt
 * Description: 搜索热门推荐头部
 ***********************************************************************/

@Keep
class SearchGuessParentBean {
    //热门推荐分区标题名
    var tips:String=""

    //热门推荐提示数字使用
    var guideNum:String=""

    //热门推荐列表数据
    var configHotWords:ArrayList<SearchGuessItem>?=null

    /**
     * Placeholder text for the search input, empty by default.
     */
    var inputPlaceholder:String=""
}
