/*
 * Holds the list of recent-member banner items; the list may be null.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

/** 开通会员页的轮播：最近开通会员的用户 */
@Keep
class OpenVipBannerItemBeanGroup {
    var lamps: ArrayList<OpenVipBannerItemBean>? = null
}
