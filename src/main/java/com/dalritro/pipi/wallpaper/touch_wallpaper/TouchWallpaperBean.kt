/*
 * Describes a touch wallpaper as a BaseBean, passing its id and VIP value through the exec getters
 * and taking its cover and background URLs from the image group.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean
import java.util.ArrayList

@Keep
class TouchWallpaperBean : BaseBean() {
    var id: String = ""
    var wallpaperName: String = ""
    var imageGroup: ArrayList<BigImageBean>? = null
    var vipFeatures: Int = 0
    var previewImage: String? = ""

    override fun getExecId(): String {
        return id
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * The cover is the first image's URL; a null or empty group, or a null URL, gives "".
     */
    fun getCoverUrl(): String {
        return imageGroup?.let {
            if (it.size < 1) {
                ""
            } else {
                it[0]?.imgUrl
            }
        }?: ""
    }

    /**
     * The background is the second image, so a group with only one image gives "".
     */
    fun getBgUrl(): String {
        return imageGroup?.let {
            if (it.size < 2) {
                ""
            } else {
                it[1]?.imgUrl
            }
        }?: ""
    }
}
