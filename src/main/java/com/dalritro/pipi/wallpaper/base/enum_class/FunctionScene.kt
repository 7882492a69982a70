package com.dalritro.pipi.wallpaper.base.enum_class

import unnamed.StringDecoder

/** Functions that are reported by code. */
enum class FunctionScene(val code: String) {
    SET_MULTICLASS_WALLPAPER(StringDecoder.decode(""))
}
