/*
 * Home tab list with two boolean switches that both default to true.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import java.util.ArrayList

import unnamed.StringDecoder

/**
 * 首页tab
 */
@Keep
class MainTabBean {
    /**
     * Stays null until assigned.
     */
    var tabList: ArrayList<MainTab>? = null

    var naturalStatus = true

    /**
     * - app主题样式
     */
    var controlAppStyle = true
    /**
     * Prints only tabList through ArrayList's toString, or "null".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + tabList + ")"
    }
}
