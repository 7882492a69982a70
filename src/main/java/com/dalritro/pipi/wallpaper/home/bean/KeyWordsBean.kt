package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** A search keyword attached to a wallpaper: its id and its word. */
@Keep
class KeyWordsBean : Serializable {
    var id: Int = 0
    var wd: String? = ""
}
