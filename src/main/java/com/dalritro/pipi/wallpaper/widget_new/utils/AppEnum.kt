package com.dalritro.pipi.wallpaper.widget_new.utils

import unnamed.StringDecoder

/**
 * 快捷启动小组件默认提供的常用应用：包名与显示名
 */
enum class AppEnum(val appPackage: String, val appName: String) {
    WEI_XIN(StringDecoder.decode(""), StringDecoder.decode("")),
    QQ(StringDecoder.decode(""), StringDecoder.decode("")),
    DOU_YIN(StringDecoder.decode(""), StringDecoder.decode("")),
    KUAI_SHOU(StringDecoder.decode(""), StringDecoder.decode("")),
    WEI_BO(StringDecoder.decode(""), StringDecoder.decode("")),
    TAO_BAO(StringDecoder.decode(""), StringDecoder.decode("")),
    XIAO_HONG_SHU(StringDecoder.decode(""), StringDecoder.decode("")),
    WANG_YI_YUN_YIN_YUE(StringDecoder.decode(""), StringDecoder.decode(""))
}
