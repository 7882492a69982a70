package com.dalritro.pipi.wallpaper.assorted.bean

import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import java.io.Serializable

/**
 * 描述：综合壁纸数据实体
 */
class AssortedWallpaperBean : Serializable {

    //广告
    var ad: AdTag? = null

    //壁纸类型
    var wallpaperType: WallpaperEnumType? = null

    // 壁纸地址
    var imgUrl: String = ""

    // 视频地址
    var videoUrl: String = ""

}
