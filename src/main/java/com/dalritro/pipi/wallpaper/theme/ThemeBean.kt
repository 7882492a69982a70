/*
 * A Serializable icon-theme model that also serves as a multi-type list row and as an
 * ExecItemInfo. The private type can change only through setItemType and is what itemType returns.
 * getExecId gives the id as a string, and getExecVipFeatures gives the VIP flag.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.io.Serializable
import unnamed.ExecItemInfo

/**
 * 图标主题：图标（apps）、组件（widgets）、静态/动态壁纸、轮播预览图、作者。
 * itemType 0 为主题，1、2 为列表中的广告位。
 */
@Keep
class ThemeBean(
    var id: Int = 0,
    var themeTitle: String? = "",
    var coverImg: String? = "",
    var usedCountStr: String? = "",
    var vipFeatures: Int = 0,
    var author: Author? = null,
    var apps: ArrayList<AppInfoBean>? = null,
    var widgets: ArrayList<WidgetBean>? = null,
    var wps: ArrayList<ThemeWallpaperBean>? = null,
    var dynamicWps: ArrayList<ThemeWallpaperBean>? = null,
    var carousels: ArrayList<PreImgBean>? = null,
    var targetFilePath: String? = "",
    var fileName: String? = "",
    private var type: Int = 0
) : Serializable, MultiItemEntity, ExecItemInfo {

    override val itemType: Int
        get() = type

    /**
     * Used for ad rows, which are empty ThemeBeans given type 1 or 2.
     */
    fun setItemType(itemType: Int) {
        type = itemType
    }

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures
}
