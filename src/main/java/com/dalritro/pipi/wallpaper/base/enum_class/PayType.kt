package com.dalritro.pipi.wallpaper.base.enum_class

import unnamed.StringDecoder

/** Payment channel; `code` is the channel code the server uses. */
enum class PayType(val code: Int, val des: String) {
    NONE(0, StringDecoder.decode("")),
    ALI(1, StringDecoder.decode("")),
    WX(2, StringDecoder.decode(""))
}
