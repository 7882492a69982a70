/*
 * Handles the callbacks of one ad slot tied to a wallpaper item and its view holder, in the same
 * shape as the overlay-permission listener. Shown and loaded events go to EventTracker with a
 * funcSrc picked from adapter.wallpaperType, and loaded, failed and closed each dismiss the
 * progress bar. Only onAdClosed continues, passing the captured holder and bean to
 * adapter.requestStoragePermission, so a failed ad does not lead to a storage request.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListener3 as AdListener
import unnamed.AdSlot2 as AdSlot
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.AppStateManager as UserManager
/**
 * Ad listener that records ad events and then requests storage permission.
 */
class BaseDetailAdapterAdListener7(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean,
) : AdListener() {

    override fun onAdShown(adSlot: AdSlot) {
        // Type 0 and type 1 map to decoded labels. Any other type, such as 3, yields an empty
        // funcSrc.
        val pageType = when {
            adapter.wallpaperType == 0 -> StringDecoder.decode("")
            adapter.wallpaperType != 1 -> ""
            else -> StringDecoder.decode("")
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                adPosition = StringDecoder.decode(""),
                adType = StringDecoder.decode(""),
                adTag = StringDecoder.decode(""),
                pageSrc = StringDecoder.decode(""),
                funcSrc = pageType,
            )
        )
    }

    override fun onAdLoaded(adSlot: AdSlot) {
        val pageType = when {
            adapter.wallpaperType == 0 -> StringDecoder.decode("")
            adapter.wallpaperType != 1 -> ""
            else -> StringDecoder.decode("")
        }
        // The loaded event adds an errorCode field that the shown event omits.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                adPosition = StringDecoder.decode(""),
                adType = StringDecoder.decode(""),
                errorCode = StringDecoder.decode(""),
                adTag = StringDecoder.decode(""),
                pageSrc = StringDecoder.decode(""),
                funcSrc = pageType,
            )
        )
        UserManager.dismissProgressBar()
    }

    override fun onAdFailed(adSlot: AdSlot) {
        UserManager.dismissProgressBar()
    }

    override fun onAdClosed(adSlot: AdSlot) {
        UserManager.dismissProgressBar()
        adapter.requestStoragePermission(holder, bean)
    }
}
