package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * 九宫格的样式，code 对应属性 plv_textLockStyle 的值
 */
enum class TextLockStyle(val code: Int) {
    NORMAL(0),
    RESET(1)
}
