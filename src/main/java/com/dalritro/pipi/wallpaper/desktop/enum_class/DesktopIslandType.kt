package com.dalritro.pipi.wallpaper.desktop.enum_class

/** What the desktop island shows: the date or the charging level. */
enum class DesktopIslandType {
    DATE,
    CHARGE
}
