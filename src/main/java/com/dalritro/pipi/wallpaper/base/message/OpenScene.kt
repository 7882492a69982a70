package com.dalritro.pipi.wallpaper.base.message

/** Scene in which a message page was opened. */
enum class OpenScene {
    COMMON
}
