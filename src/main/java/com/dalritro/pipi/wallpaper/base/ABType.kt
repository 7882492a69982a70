package com.dalritro.pipi.wallpaper.base

/** A/B experiments the app reads. */
enum class ABType {
    CHECK_IS_AGREE_PROXY
}
