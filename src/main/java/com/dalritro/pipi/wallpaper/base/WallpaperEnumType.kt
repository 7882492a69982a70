package com.dalritro.pipi.wallpaper.base

/** Kinds of wallpaper that are counted apart; `typeName` tells them apart in stored keys. */
sealed class WallpaperEnumType {
    val typeName: String get() = javaClass.simpleName

    object AllWallpaper : WallpaperEnumType()
    object ThemeWallpaper : WallpaperEnumType()
    object ChargeWallpaper : WallpaperEnumType()
    object DecorateWallpaper : WallpaperEnumType()
    object VideoWallpaper : WallpaperEnumType()
}
