/*
 * Describes one wallpaper entry with counts, preview image, byte size, image groups, an offset
 * list and flags, and feeds a multi-type adapter list by returning its type as itemType. The
 * constructor only sets type, defaulting to 0, and @JvmOverloads also gives Java callers a
 * no-argument constructor. BaseBean is satisfied by three accessors: the id rendered as text, the
 * fixed vipFeatures value and an author photo that is always null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class GravityBean : BaseBean, MultiItemEntity {

    var type: Int = 0
    var id: Int = 0
    var depth: Int = 0
    var downloadCount: Int = 0
    var likeCount: Int = 0
    var previewImage: String? = null
    var size: Long = 0
    var wallpaperName: String? = null
    var imageGroup: ArrayList<GravityGroup>? = null
    var maskAble: Boolean = false
    var sourceType: Int = 0
    /**
     * Declared val with 0, so no Kotlin code can reassign it; getExecVipFeatures and toString
     * report this value.
     */
    val vipFeatures: Int = 0
    var xlist: ArrayList<Float>? = null
    var fm: Boolean = true
    var mb: Boolean = false

    @JvmOverloads
    constructor(localType: Int = 0) {
        type = localType
    }

    /**
     * Mirrors type, so reassigning type after construction changes which view type the adapter
     * uses for this item.
     */
    override val itemType: Int
        get() = type

    override fun toString(): String {
        // Appends every field, vipFeatures last, after decoded labels; null previewImage,
        // wallpaperName, imageGroup or xlist print as "null".
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + depth +
                StringDecoder.decode("") + downloadCount +
                StringDecoder.decode("") + likeCount +
                StringDecoder.decode("") + previewImage +
                StringDecoder.decode("") + size +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + imageGroup +
                StringDecoder.decode("") + maskAble +
                StringDecoder.decode("") + sourceType +
                StringDecoder.decode("") + xlist +
                StringDecoder.decode("") + fm +
                StringDecoder.decode("") + mb +
                StringDecoder.decode("") + vipFeatures + ")"
    }

    /**
     * An id of 42 yields "42".
     */
    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures

    /**
     * Always null, so this entry never supplies an author.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }
}
