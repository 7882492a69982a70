package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.AvatarItem

/** 头像 */
@Keep
class AvatarBean(var type: Int = 0) : BaseBean(), AvatarItem {

    var id: Int = 0

    var previewImage: String? = ""

    var vipFeatures: Int = 0

    override fun getItemType(): Int = type

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures
}
