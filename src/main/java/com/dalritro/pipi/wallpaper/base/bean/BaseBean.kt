/*
 * Abstract Serializable base for list items, implementing ExecItemInfo. Subclasses inherit its
 * paging number, labels, statistic strings, BeanType and list ad type, so lists can branch on
 * beanType and coverAdType whatever the concrete item is.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import java.io.Serializable

import unnamed.ExecItemInfo

/**
 * @desc: 用于存放BeanType和自然的基类bean
 */
@Keep
abstract class BaseBean : Serializable, ExecItemInfo {
    /**
     * - 壁纸类型
     */
    var wallpaperType = 0

    /**
     * - 分页
     */
    var pageNo = -1

    /**
     * - 曝光量
     */
    var wallpaperExposure: String? = ""

    /**
     * Like the other statistic strings, this is nullable but starts as "" rather than null.
     */
    var wallpaperIntentionPercent: String? = ""

    /**
     * - 一级标签
     */
    var primaryLabel: String? = ""

    /**
     * - 二级标签
     */
    var secondaryLabel: String? = ""

    var totalWpShowCntStd: String? = ""

    var totalSetWpInteRate: String? = ""

    /**
     * - bean类型
     */
    var beanType = BeanType.NONE

    /**
     * - 列表广告类型
     */
    var coverAdType = ListDataHelper.ListAdType.NULL

    /**
     * - effect 的 code 码
     */
    var effectCode: String? = ""
    /**
     * Returns whatever ExecItemInfo's own implementation gives; subclasses can override it again.
     */
    override fun getExecAuthorPhoto(): AuthorBean? = super.getExecAuthorPhoto()
}
