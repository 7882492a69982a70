/*
 * A landing wallpaper record whose type, set by the constructor, is also its adapter item type.
 * Through BaseBean it reports its id as a string and its VIP flag, and it never reports an author
 * photo.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** 落地壁纸：与 MagicBean 同形，元素组为 LandingElementGroupBean */
@Keep
class LandingBean : BaseBean, MultiItemEntity {
    var type: Int = 0
    var auhor: String? = null
    var downloadCount: Int = 0
    var likeCount: Int = 0
    var previewImage: String? = null
    var size: Int = 0
    var wallpaperName: String? = null
    var sourceImage: String? = null
    var elementGroup: ArrayList<LandingElementGroupBean> = ArrayList()
    var id: Int = 0
    var vipFeatures: Int = 0
    var userMake: Boolean = false
    val make: Boolean = false

    /**
     * JvmOverloads also gives Java a no-argument constructor, which leaves type at 0.
     */
    @JvmOverloads
    constructor(localType: Int = 0) {
        type = localType
    }

    override val itemType: Int get() = type

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures

    override fun getExecAuthorPhoto(): AuthorBean? = null
}
