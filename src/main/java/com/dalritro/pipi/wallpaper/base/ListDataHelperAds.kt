package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/**
 * [ListDataHelper]'s ad places from the server's ad settings (AdManager.adConfig; the settings'
 * defaults until it has come).
 */

/** The items of a new page, each at an ad place handed to [onAd] with its cover ad type. */
fun <T> ListDataHelper.buildList(list: List<T>, onAd: (T, ListDataHelper.ListAdType) -> Unit): ArrayList<T> {
    val config = AdManager.adConfig
    val result = ArrayList<T>()
    for (item in list) {
        val type = adTypeAt(
            itemCount, config?.showInterval ?: 3, config?.slideInterval ?: 7,
            ListDataHelper.ListAdType.FIXED_AD, ListDataHelper.ListAdType.N21_AD
        )
        if (type != ListDataHelper.ListAdType.NULL) onAd(item, type)
        result.add(item)
        itemCount++
    }
    return result
}

/** The items of a new page with a banner item, made by [createAd] and handed to [onAd], after each banner place. */
fun <T> ListDataHelper.changeData2AdList(
    list: List<T>,
    onAd: (T, ListDataHelper.ListAdType) -> Unit,
    createAd: (ListDataHelper.ListAdType) -> T
): ArrayList<T> {
    val config = AdManager.adConfig
    val result = ArrayList<T>()
    for (item in list) {
        result.add(item)
        itemCount++
        val type = adTypeAt(
            itemCount, config?.bannerAdFixedPos ?: 3, config?.bannerAdN21Pos ?: 4,
            ListDataHelper.ListAdType.BANNER_FIXED_AD, ListDataHelper.ListAdType.BANNER_N21_AD
        )
        if (type != ListDataHelper.ListAdType.NULL) {
            val ad = createAd(type)
            onAd(ad, type)
            result.add(ad)
        }
    }
    return result
}
