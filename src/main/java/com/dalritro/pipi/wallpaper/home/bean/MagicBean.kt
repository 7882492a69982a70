/*
 * Describes one magic wallpaper entry holding counts, preview and source images, a size, an
 * author, a list of ElementBean parts and make flags, and plugs into a multi-type adapter list by
 * returning type as itemType. The constructor sets only type, defaulting to 0, with a Java
 * no-argument overload from @JvmOverloads. BaseBean is met by the id as text, the reassignable
 * vipFeatures value and an author photo that is always null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class MagicBean : BaseBean, MultiItemEntity {
    var type: Int = 0
    var auhor: String? = null
    var downloadCount: Int = 0
    var likeCount: Int = 0
    var previewImage: String? = null
    var size: Int = 0
    var wallpaperName: String? = null
    var sourceImage: String? = null
    /**
     * Starts as an empty list rather than null, so callers can iterate without a null check.
     */
    var elementGroup: ArrayList<ElementBean> = ArrayList()
    var id: Int = 0
    var vipFeatures: Int = 0
    var userMake: Boolean = false
    /**
     * Declared val with false, so unlike userMake it cannot be reassigned from Kotlin code.
     */
    val make: Boolean = false

    @JvmOverloads
    constructor(localType: Int = 0) {
        type = localType
    }

    override val itemType: Int
        get() = type

    override fun toString(): String {
        // Field order here differs from declaration order (elementGroup comes before id), and make
        // is printed last; null strings appear as "null".
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + auhor +
                StringDecoder.decode("") + downloadCount +
                StringDecoder.decode("") + elementGroup +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + likeCount +
                StringDecoder.decode("") + previewImage +
                StringDecoder.decode("") + sourceImage +
                StringDecoder.decode("") + size +
                StringDecoder.decode("") + vipFeatures +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + userMake +
                StringDecoder.decode("") + make + ")"
    }

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures

    override fun getExecAuthorPhoto(): AuthorBean? {
        // Always null, so no author is attached.
        return null
    }
}
