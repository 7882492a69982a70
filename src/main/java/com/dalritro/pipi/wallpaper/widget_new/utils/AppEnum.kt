/*
 * Lists the default quick-start apps, each with a package, a display name and a mipmap icon.
 * QuickStartWidgetHelper maps these constants in declaration order, so reordering them reorders
 * getDefaultApps and getDefaultAppList.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/**
 * 快捷启动小组件默认提供的常用应用：包名与显示名与图标
 */
enum class AppEnum(val appPackage: String, val appName: String, val resId: Int) {
    /**
     * The package and name strings come from StringDecoder.decode when the enum initializes.
     */
    WEI_XIN(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_widget_quick_start_app_wei_xin),
    QQ(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_widget_quick_start_app_qq),
    DOU_YIN(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_widget_quick_start_app_dou_yin),
    KUAI_SHOU(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_widget_quick_start_app_kuai_shou),
    WEI_BO(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_widget_quick_start_app_wei_bo),
    TAO_BAO(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_widget_quick_start_app_tao_bao),
    XIAO_HONG_SHU(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_widget_quick_start_app_xiao_hong_shu),
    WANG_YI_YUN_YIN_YUE(StringDecoder.decode(""), StringDecoder.decode(""), R.mipmap.ic_widget_quick_start_app_wang_yi_yun_yin_yue)
}
