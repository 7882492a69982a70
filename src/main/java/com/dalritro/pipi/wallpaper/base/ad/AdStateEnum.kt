package com.dalritro.pipi.wallpaper.base.ad

/** Life of one ad: loaded or not, shown or not, closed, finished. */
enum class AdStateEnum {
    INITIAL, LOADED, LOAD_FAILED, SHOWED, SHOW_FAILED, CLOSE, FINISH
}
