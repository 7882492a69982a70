/*
 * Holds one search history entry's name; @Keep exempts it from code shrinking.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import androidx.annotation.Keep

/**
 * Package: com.dalritro.pipi.wallpaper.search.adapter
 * ClassName: SearchHistoryBean
 */
@Keep
open class SearchHistoryBean {
    var name: String = ""
}
