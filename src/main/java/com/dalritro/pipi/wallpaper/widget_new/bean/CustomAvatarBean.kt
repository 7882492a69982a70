/*
 * Holds one avatar list entry whose itemType, used as the multi-item adapter type, selects its
 * source: -1 means disabled, 0 a picture file path, and 1 a named resource. Each method blanks
 * whichever of filePath and resName it does not set and leaves resId untouched.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity as AvatarItem

@Keep
open class CustomAvatarBean (

    var filePath: String = "",
    var resName: String = "",
    var resId: Int = 0,

    override var itemType: Int
): AvatarItem {

    fun disable() {
        itemType = -1
        filePath = ""
        resName = ""
    }

    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        resName = ""
    }

    fun otherResource(resName: String) {
        itemType = 1
        filePath = ""
        this.resName = resName
    }
}
