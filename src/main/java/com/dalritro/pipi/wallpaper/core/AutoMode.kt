package com.dalritro.pipi.wallpaper.core

import unnamed.StringDecoder

/** When the multi-wallpaper set moves to its next wallpaper: on a double tap, or every 1, 6 or 10 hours. */
enum class AutoMode(val des: String) {
    DOUBLE_CLICK(StringDecoder.decode("")),
    ONE_HOUR(StringDecoder.decode("")),
    SIX_HOUR(StringDecoder.decode("")),
    TEN_HOUR(StringDecoder.decode(""))
}
