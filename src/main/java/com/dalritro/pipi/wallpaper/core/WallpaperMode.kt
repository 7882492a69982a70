package com.dalritro.pipi.wallpaper.core

/** Whether the video wallpaper plays one wallpaper or the multi-wallpaper set. */
enum class WallpaperMode { SINGLE, MULTICLASS }
