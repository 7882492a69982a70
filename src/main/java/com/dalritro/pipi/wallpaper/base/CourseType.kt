package com.dalritro.pipi.wallpaper.base

import unnamed.StringDecoder

/** Permission tutorials per phone maker, each with its page address. */
enum class CourseType(val url: String) {
    PERMISSION_FOR_DECORATE_OPPO(StringDecoder.decode("")),
    PERMISSION_FOR_DECORATE_VIVO(StringDecoder.decode("")),
    PERMISSION_FOR_DECORATE_HW(StringDecoder.decode("")),
    PERMISSION_FOR_DECORATE_HONOR(StringDecoder.decode("")),
    PERMISSION_FOR_DECORATE_XM(StringDecoder.decode(""))
}
