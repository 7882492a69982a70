package com.dalritro.pipi.wallpaper.base

/** Whether the main tabs use the "natural" skin. */
enum class AppStyle {
    NATURAL_MODE, NO_NATURAL_MODE
}
