package com.dalritro.pipi.wallpaper.magic.core.util

/** Which element set a landing wallpaper draws: the one of the preview screen or the one it was set with. */
enum class ShowType {
    preview,
    setUp
}
