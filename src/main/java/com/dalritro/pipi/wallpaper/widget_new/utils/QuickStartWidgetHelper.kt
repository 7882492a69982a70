package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

/**
 * 快捷启动小组件：默认应用、可选应用与图标尺寸
 */
object QuickStartWidgetHelper {

    /** 新建快捷启动小组件时放入的应用 */
    fun getDefaultAppList(): List<QuickStartApp4DbBean> = getDefaultApps()

    /** 常用应用（[AppEnum]） */
    fun getDefaultApps(): List<QuickStartApp4DbBean> =
        AppEnum.values().map { QuickStartApp4DbBean(it.appPackage, it.appName) }

    /** 编辑时可选的全部快捷应用 */
    fun get全部快捷(): ArrayList<QuickStartAppBean> = ArrayList(getDefaultApps().map { it.toBean() })

    /** 小组件默认的每行图标数 */
    fun getWidgetType(widget: WidgetConfigEntity): Int =
        QuickStartGridConfig.createForCode(widget.widgetCode).iconColumnNum.curNum

    /** 每个图标的边长：小组件宽度按列数均分 */
    fun getItemSize(context: Context, widget: WidgetConfigEntity, columns: Int): Int =
        WidgetUtils.getWidgetSizeFor(context, widget)[0] / columns.coerceAtLeast(1)
}
