/*
 * Holds the free-VIP offer text as a title, a claim description and an optional list of rule
 * lines, defaulting to empty or null.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class FreeVipContent {

    //标题
    var title = ""
    //领取说明
    var giftDoc = ""//领取说明
    //活动规则
    var rulesDoc: List<String>? = null //活动规则

    override fun toString(): String {
        return StringDecoder.decode("") + title + StringDecoder.decode("") + giftDoc + StringDecoder.decode("") + rulesDoc + ")"
    }


}
