/*
 * Holds the parameters for creating a desktop widget. It is a mutable, Java-serializable bean
 * keyed by appWidgetId and filled field by field, for example by WidgetInfoBean.toWidgetBean.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.push.NotificationCustomBean as WidgetCustomBean

import java.io.Serializable

import unnamed.StringDecoder

/**
 * 创建桌面小组件的参数
 */
@Keep
class WidgetBean(
    var appWidgetId: Int = -1
) :
    Serializable {
    var code: String? = ""
    var name: String? = ""
    var coverUrl: String? = ""
    var rowNum: Int = 0
    var colNum: Int = 0
    var previewUrl: String? = ""

    var textColor: String? = ""


    /**
     * Java-serializing this bean also serializes customBean, so a non-null value's class must be
     * serializable too.
     */
    var customBean: WidgetCustomBean?=null

    override fun toString(): String {
        // Joins decoded labels with the field values; textColor and customBean are left out.
        return ("${StringDecoder.decode("")}$appWidgetId${StringDecoder.decode("")}$code" +
                "${StringDecoder.decode("")}$name${StringDecoder.decode("")}$coverUrl" +
                "${StringDecoder.decode("")}$rowNum${StringDecoder.decode("")}$colNum" +
                "${StringDecoder.decode("")}$previewUrl)")
    }


}
