/*
 * Two AirPods popup styles. widgetCode, resName and recordName come from StringDecoder.decode when
 * the enum initializes, and resId is the style's cover mipmap.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/**
 * AirPods 弹窗样式：[widgetCode] 为服务端下发的组件编码，[resName] 为动画资源目录，[resId] 为样式列表的封面，
 * [recordName] 用于埋点
 */
enum class AirpodsStyleEnum(
    val widgetCode: String,
    val resName: String,
    val resId: Int,
    val recordName: String
) {
    Xiao(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.img_airpods_style_xiao, StringDecoder.decode("")),
    Taikongren(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.img_airpods_style_taikongren, StringDecoder.decode(""))
}
