package com.dalritro.pipi.wallpaper.make.dialog

/** Outcome shown by MakeWallpaperSetUpDialog after setting a made wallpaper. */
enum class SetUpDialogType {
    success,
    failure
}
