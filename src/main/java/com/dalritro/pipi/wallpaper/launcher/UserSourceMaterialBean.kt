/*
 * Holds a wallpaper list and a media id. @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.dalritro.pipi.wallpaper.launcher

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

@Keep
class UserSourceMaterialBean {
    var wps: ArrayList<WallPaperBean> = arrayListOf()  //壁纸列表
    var mediaID: String? = null //媒体id
}
