/*
 * An avatar list item whose constructor type is also its multi-item view type, with id and VIP
 * features exposed through the BaseBean hooks.
 */
package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** 头像 */
@Keep
class AvatarBean(var type: Int = 0) : BaseBean(), MultiItemEntity {

    var id: Int = 0

    var previewImage: String? = ""

    var vipFeatures: Int = 0

    override val itemType: Int get() = type

    /**
     * The numeric id as text, so an id of 42 gives "42".
     */
    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures
}
