/*
 * Four fixed request codes, 1 to 4, each paired with a decoded source name for reporting.
 */
package com.dalritro.pipi.wallpaper.widget

import unnamed.StringDecoder

/**
 * 请求添加桌面小组件时带给 AddWidgetReceiver 的请求码，[des] 为上报的来源名
 */
enum class AddWidgetRequestCode(val code: Int, val des: String) {
    PUSH(1, StringDecoder.decode("")),
    QUICK_ENTRY(2, StringDecoder.decode("")),
    WEEK(3, StringDecoder.decode("")),
    ICON(4, StringDecoder.decode(""))
}
