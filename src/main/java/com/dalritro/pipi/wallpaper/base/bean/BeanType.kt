package com.dalritro.pipi.wallpaper.base.bean

/** What a purchasable item is: a dynamic or static wallpaper, a theme, or nothing. */
enum class BeanType(val code: Int) {
    NONE(0),
    WALLPAPER_DYNAMIC(1),
    WALLPAPER_STATIC(2),
    THEME(3);

    override fun toString(): String = code.toString()
}
