/*
 * Lists where the new-user gift pop can start; each sourceName is decoded once at enum
 * initialization.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import unnamed.StringDecoder

/** 新人礼物弹窗的触发来源，sourceName 随事件上报 */
enum class TriggerSource(val sourceName: String) {
    NewUserHome(StringDecoder.decode("")),
    FloatView(StringDecoder.decode("")),
    FirstSetUpWallpaper(StringDecoder.decode("")),
}
