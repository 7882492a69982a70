/*
 * Holds the user name and avatar URL for one VIP banner entry; toString joins decoded labels with
 * both fields.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class OpenVipBannerItemBean {

    var userName: String? = "";
    var userHeadUrl: String? = "";

    override fun toString(): String {
        return StringDecoder.decode("") + userName +
                StringDecoder.decode("") + userHeadUrl + ")"
    }
}
