package com.dalritro.pipi.wallpaper.magic.element

import androidx.annotation.Keep
import java.io.Serializable

/** One material of a magic wallpaper: its number and its image. */
@Keep
class ElementBean : Serializable {
    var materialNo: String? = ""
    var imgUrl: String? = ""
}
