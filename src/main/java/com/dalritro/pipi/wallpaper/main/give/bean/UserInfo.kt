/*
 * Holds one participant's avatar, nickname and gift name; each defaults to empty.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class UserInfo {
    /**
     * 用户头像地址
     */
    var iconUrl: String = ""

    /**
     * 用户昵称
     */
    var userName: String = ""

    /**
     * 用户领取的礼物名称
     */
    var giftName: String = ""
}
