/*
 * Holds a list of wallpaper items plus an optional background image URL and color.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep
import java.util.ArrayList

/**
 * Keep stops code shrinking from removing or renaming this class or its fields.
 */
@Keep
class BrandNewWallpapersInfo {
    var wps: ArrayList<WallpapersInfoImp> = arrayListOf()
    var bgUrl: String? = ""
    var bgColor: String? = ""
}
