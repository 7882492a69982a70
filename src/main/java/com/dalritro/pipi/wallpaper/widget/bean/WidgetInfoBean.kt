/*
 * Describes one widget from a widget list, which may hold nested subWidgets, and acts as a
 * multi-type list item through itemType. Flags derived from widgetCode decide the widget kind:
 * isAdItem compares the whole code, and the other flags compare the two characters at indices 3
 * and 4. toMyAppWidgetPo turns the widget into a stored WidgetConfigEntity with a size label.
 * toWidgetBean turns it into the WidgetBean used to create a desktop widget.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import com.chad.library.adapter.base.entity.MultiItemEntity as AvatarItem
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

/**
 * @param subWidgets   子节点小组件
 */
@Keep
class WidgetInfoBean(
    /**
     * 小组件编号
     */
    val widgetCode: String? = "",
    /**
     * 小组件类别
     */
    val widgetCategory: String? = "",
    /**
     * 小组件名称
     */
    val widgetName: String? = "",
    /**
     * 小组件缩略图
     */
    val widgetThumbUrl: String? = "",
    /**
     * 小组件背景图
     */
    val widgetBackgroundUrl: String? = "",
    /**
     * 子节点小组件
     */
    val subWidgets: List<WidgetInfoBean>? = emptyList(),
    /**
     * 小组件宽度
     */
    val wide: Int? = 0,
    /**
     * 小组件高度
     */
    val height: Int? = 0,
    /**
     * VIP等级
     */
    val vipStatus: Int? = 0,
    /**
     * 标签
     */
    val label: String? = "",
    /**
     * 小组件附加数据
     */
    val widgetExtra: String? = "",
    /**
     * 自定义的 item type
     */
    override val itemType: Int = 0
) : BaseBean(), AvatarItem {

    /**
     * 广告位标识
     */
    val isAdItem: Boolean
        get() = widgetCode == StringDecoder.decode("")

    /**
     * 是否是AirPods小组件
     */
    val isAirpods: Boolean
        get() {
            // substring(3..4) takes the characters at indices 3 and 4, so the code needs at least
            // five characters; for "ABCDEFG" it compares "DE", and a null or shorter code gives
            // false.
            return widgetCode?.run {
                if (this.length > 4) {
                    this.substring(3..4) == StringDecoder.decode("")
                } else {
                    false
                }
            } ?: false
        }

    /**
     * 是否是特色组件
     */
    val isSuperWidget: Boolean
        get() {
            return widgetCode?.run {
                if (this.length > 4) {
                    // This return exits the getter itself, not just run, so the result matches the
                    // isAirpods form.
                    return this.substring(3..4) == StringDecoder.decode("")
                }
                false
            } ?: false
        }

    /**
     * 是否是桌面岛组件
     */
    val isDesktopIsland: Boolean
        get() {
            return widgetCode?.run {
                if (this.length > 4) {
                    return this.substring(3..4) == StringDecoder.decode("")
                }
                false
            } ?: false
        }

    fun toMyAppWidgetPo(): WidgetConfigEntity {
        val po = WidgetConfigEntity()
        po.widgetCode = widgetCode ?: ""
        po.widgetName = widgetName ?: ""
        // Branch order matters: a super widget gets its own label even at 4x2. A null wide or
        // height matches no size branch and falls through to else.
        val size: String = when {
            isSuperWidget -> {
                StringDecoder.decode("")
            }
            wide == 4 && height==2-> {
                StringDecoder.decode("")
            }
            wide==4&& height==4-> {
                StringDecoder.decode("")
            }
            wide==2&& height==1->{
                StringDecoder.decode("")
            }
            wide==1 && height==2 ->{
                StringDecoder.decode("")
            }
            else -> {
                StringDecoder.decode("")
            }
        }
        // The entity's widgetCategory gets this size label, not this bean's widgetCategory.
        po.widgetCategory = size

        //未返回此字段时默认为 2
        po.vipStatus = vipStatus ?: 2
        return po
    }

    override fun getExecId(): String {
        return widgetCode ?: ""
    }

    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun getExecVipFeatures(): Int = 0


    /**
     * 转成小组件的bean
     */
    fun toWidgetBean(): WidgetBean {
        val bean = WidgetBean()
        bean.code = widgetCode
        bean.name = widgetName
        // Width becomes the column count and height the row count, with null giving 0; appWidgetId
        // stays -1, and coverUrl, textColor and customBean stay unset.
        bean.colNum = wide ?: 0
        bean.rowNum = height ?: 0
        bean.previewUrl = widgetThumbUrl
        return bean
    }

    fun widgetExtra(): String {
        return widgetExtra ?: StringDecoder.decode("")
    }

}
