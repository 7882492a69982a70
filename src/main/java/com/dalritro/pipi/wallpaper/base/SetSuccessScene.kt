/*
 * Lists the things that can be set successfully, each carrying a numeric code and a text label.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.StringDecoder

/** What was just set successfully; `info` names it in the events. */
enum class SetSuccessScene(val code: Int, val info: String) {
    /**
     * Codes run from 0 up to 12 in declaration order with no gaps, so each entry's code equals its
     * ordinal; a new entry keeps this only if it is appended with the next number.
     */
    STATIC_WALLPAPER(0, StringDecoder.decode("")),
    DYNAMIC_WALLPAPER(1, StringDecoder.decode("")),
    TEXT_LOCK(2, StringDecoder.decode("")),
    CHARGE_ANIM(3, StringDecoder.decode("")),
    DECORATE_WALLPAPER(4, StringDecoder.decode("")),
    MULTICLASS_WALLPAPER(5, StringDecoder.decode("")),
    WALLPAPER_3D(6, StringDecoder.decode("")),
    TOUCH_WALLPAPER(7, StringDecoder.decode("")),
    GRAVITY_WALLPAPER(8, StringDecoder.decode("")),
    MAGIC_WALLPAPER(9, StringDecoder.decode("")),
    DESKTOP_THEME(10, StringDecoder.decode("")),
    TRANSPARENT_WALLPAPER(11, StringDecoder.decode("")),
    COUPING_WALLPAPER(12, StringDecoder.decode(""))
}
