/*
 * Handles the callbacks of one ad slot that guards the set-wallpaper step for a given item and
 * view holder. Shown and loaded events go to EventTracker with a funcSrc from
 * adapter.wallpaperType, the current category name from DetailPresenter and the page tag of
 * adapter.activity. Loaded, failed and closed all dismiss the progress bar. A shown ad may also
 * start preloading a follow-up slot. Only onAdClosed calls adapter.dispatchSetWallpaper, so a
 * failed ad does not set the wallpaper from here.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListener3 as AdListener
import unnamed.AdSlot2 as AdSlot
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.StringDecoder
import unnamed.AppStateManager as UserManager
/**
 * Ad listener that records ad events and then dispatches the set-wallpaper action.
 */
class BaseDetailAdapterAdListener6(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean,
) : AdListener() {

    override fun onAdShown(adSlot: AdSlot) {
        // This uses the same mapping as the other detail ad listeners: 0 and 1 get decoded labels,
        // and anything else gets an empty string.
        val pageType = when {
            adapter.wallpaperType == 0 -> StringDecoder.decode("")
            adapter.wallpaperType != 1 -> ""
            else -> StringDecoder.decode("")
        }
        // DetailPresenter.category is shared state read through the class. When it is null, the
        // event carries an empty category name.
        val fromCategory = DetailPresenter.category?.name ?: ""
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                adPosition = StringDecoder.decode(""),
                adType = StringDecoder.decode(""),
                adTag = StringDecoder.decode(""),
                pageSrc = StringDecoder.decode(""),
                funcSrc = pageType,
                fromCategory = fromCategory,
                fromPage = PageTagHelper.getPageTag(adapter.activity).info,
            )
        )
        // Follow-up ad on the top activity for the first wallpaper type
        if (AdManager.shouldPreloadAds() && adapter.wallpaperType == 0) {
            // This runs only when shouldPreloadAds is true and the type is 0. preloadOnly and
            // skipChecks build a slot that is only loaded here and is not shown by this listener.
            val followUpAd = AdSlot.AdSlotBuilder(AdTag.AD_22020).preloadOnly()
                .skipChecks().build()
            // The slot is loaded against the activity currently on top, not against
            // adapter.activity.
            val topActivity: Activity = ActivityUtils.getTopActivity()
            followUpAd.loadAd(topActivity)
        }
    }

    override fun onAdLoaded(adSlot: AdSlot) {
        val pageType = when {
            adapter.wallpaperType == 0 -> StringDecoder.decode("")
            adapter.wallpaperType != 1 -> ""
            else -> StringDecoder.decode("")
        }
        val fromCategory = DetailPresenter.category?.name ?: ""
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                adPosition = StringDecoder.decode(""),
                adType = StringDecoder.decode(""),
                errorCode = StringDecoder.decode(""),
                adTag = StringDecoder.decode(""),
                pageSrc = StringDecoder.decode(""),
                funcSrc = pageType,
                fromCategory = fromCategory,
                fromPage = PageTagHelper.getPageTag(adapter.activity).info,
            )
        )
        UserManager.dismissProgressBar()
    }

    override fun onAdFailed(adSlot: AdSlot) {
        UserManager.dismissProgressBar()
    }

    override fun onAdClosed(adSlot: AdSlot) {
        UserManager.dismissProgressBar()
        adapter.dispatchSetWallpaper(holder, bean)
    }
}
