/*
 * A list item for background choices that holds an index, an item type, and a color string, a
 * resource id or a file path. The factories give both index and item type the value -1, and
 * toString joins every field into one string.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity as AvatarItem
import unnamed.StringDecoder

@Keep
class BackgroundColorChoose(index: Int, override val itemType: Int = -1) : AvatarItem {
    var index: Int = index
    var color: String? = StringDecoder.decode("")

    /**
     * -1 marks an item that has no resource id.
     */
    var resId: Int = -1

    companion object {
        /**
         * Only the color is set; the resource id stays -1 and the file path stays empty.
         */
        fun createWithColor(color: String) : BackgroundColorChoose {
            val bgc = BackgroundColorChoose(-1, -1)
            bgc.color = color
            return bgc
        }

        fun createWithResId(resId: Int) : BackgroundColorChoose {
            val bgc = BackgroundColorChoose(-1, -1)
            bgc.resId = resId
            return bgc
        }
    }

    var filePath: String? = ""

    override fun toString(): String {
        return StringDecoder.decode("") + index +
                StringDecoder.decode("") + itemType +
                StringDecoder.decode("") + color +
                StringDecoder.decode("") + resId +
                StringDecoder.decode("") + filePath + ")"
    }


}
