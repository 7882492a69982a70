/*
 * Carries the common fields of a JSON push payload. @Keep stops shrinking from removing or
 * renaming them, so Gson can fill them by name. The class is open so the notification bean can
 * extend it.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

/**
 *    JPush 自定义 bean
 */
@Keep
open class JpushCustomBean : Serializable {

    /**
     * Numeric page code; the subclass maps it to a PageTag.
     */
    var targetPage: Int = 0 // 跳转页

    var messageId: String = "" // 消息id
    var backgroundImage: String = "" // 背景图
    var backgroundColor: String = "" // 背景色值
    var copywritingId: String = "" // 文案id
    var imageArrList: ArrayList<String> = arrayListOf() // 图片地址列表

    override fun toString(): String {
        // Joins decoded labels and the fields in a fixed order, then closes with a parenthesis.
        return StringDecoder.decode("") + messageId +
                StringDecoder.decode("") + backgroundImage +
                StringDecoder.decode("") + backgroundColor +
                StringDecoder.decode("") + copywritingId +
                StringDecoder.decode("") + imageArrList +
                StringDecoder.decode("") + targetPage + ")"
    }

}
