package com.dalritro.pipi.wallpaper.base.ab.pipi

import unnamed.StringDecoder

/** A/B experiments of the app, each with the code the server knows it by. */
sealed class PiPiABEnum(val code: String) {
    object All : PiPiABEnum(StringDecoder.decode(""))
}
