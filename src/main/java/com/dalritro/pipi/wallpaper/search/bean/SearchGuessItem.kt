package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/** One entry of the search page's hot-word list. */
@Keep
class SearchGuessItem {
    var name: String? = ""

    var guessName: String? = ""

    // 0 searches the word; other values open a page (see SearchActivity)
    var type: Int = 0
}
