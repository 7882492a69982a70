/*
 * Binds landing list rows of three view types. Type 0 is a plain wallpaper card, while types 1 and
 * 2 share the ad layout, draw the same card and then load an ad into its flAd container. Each card
 * gets a placeholder colour based on its position, a preview image, a label chosen by vipFeatures,
 * and debug info. The preview comes from the local cache when a matching file exists and from
 * item.previewImage otherwise. LoadMoreAdapter adds load-more paging to the list.
 */
package com.dalritro.pipi.wallpaper.landing

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdSlot2
import unnamed.AdViewBinder
import unnamed.DebugInfoBinder
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import unnamed.StringDecoder

class LandingItemFragmenAdapter : BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(),
    LoadMoreAdapter {
    /**
     * Read once when the adapter is built; every cached-file path starts with it.
     */
    private var basePath: String = WallPaperModuleHelper.getStaticCachePath()

    init {
        addItemType(0, R.layout.item_landing_adapter_list)
        addItemType(1, R.layout.item_landing_adapter_list_for_ad)
        addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }

    /**
     * Resolved lazily on the first ad load, so later ads use whichever activity was on top at that
     * moment.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }

    override fun convert(helper: BaseViewHolder, item: LandingBean) {
        // convert binds nothing for any type other than 0, 1 or 2.
        when (item.type) {
            0 -> bindBasic(helper, item)
            1 -> bindAdItem(1, helper, item)
            2 -> bindAdItem(2, helper, item)
        }

    }

    private fun bindBasic(helper: BaseViewHolder, item: LandingBean) {
        ListShowEffectHelper.showEffect(helper.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)

        helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage).setBackgroundColor(
            getPlaceholderColor(
                helper.layoutPosition
            )
        )
        // A locally saved copy is preferred over the remote preview image
        val displayPath = StringBuffer(basePath)
        // The path is basePath, then the id, then an extra segment only for made items, then a
        // fixed ending. For example, id 7 with make false skips the middle segment.
        displayPath.append(item.id)
        if (item.make) {
            displayPath.append(StringDecoder.decode(""))
        }
        displayPath.append(StringDecoder.decode(""))
        val file = File(displayPath.toString())
        if (file.exists()) {
            ImageLoader3.with(context)
                .load(file)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        } else {
            ImageLoader3.with(context)
                .load(item.previewImage)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        }

        // Only vipFeatures == 1 gets the VIP tag. Any other value, including 0, shows bg_landing
        // in the label.
        if (item.vipFeatures == 1) {
            ImageLoader3.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        } else {
            ImageLoader3.with(context)
                .load(R.mipmap.bg_landing)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }

        DebugInfoBinder.bind(helper.itemView.findViewById<LinearLayout>(R.id.llDebugRoot), item)

    }

    private fun bindAdItem(followAdType: Int, helper: BaseViewHolder, item: LandingBean) {
        bindBasic(helper, item)
        val flAdContainer = helper.itemView.findViewById<FrameLayout>(R.id.flAd)
        // A recycled holder may still hold the previous row's ad view, so the container is cleared
        // before a new ad is loaded.
        flAdContainer.removeAllViews()
        // convert only passes 1 or 2, so the null case is never reached from it.
        val adSlot = when (followAdType) {
            1 -> AdTag.AD_33027
            2 -> AdTag.AD_33020
            else -> null
        }
        if (adSlot != null) {
            // The row position is passed as extra, and the ad loads into the bound flAd container
            // for the lazily found activity.
            AdSlot2.AdSlotBuilder(adSlot)
                .extra(helper.layoutPosition)
                .adContainer(AdViewBinder.bind(helper.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .skipChecks()
                .build().loadAd(activity)
        }

    }


    /**
     * Cycles through four colours by position; for example, position 5 gives 5 % 4 = 1. A negative
     * position such as -1 gives -1 in Kotlin and reaches else.
     */
    private fun getPlaceholderColor(position: Int): Int = when (position % 4) {
        0 -> Color.parseColor(StringDecoder.decode(""))
        1 -> Color.parseColor(StringDecoder.decode(""))
        2 -> Color.parseColor(StringDecoder.decode(""))
        3 -> Color.parseColor(StringDecoder.decode(""))
        else -> Color.parseColor(StringDecoder.decode(""))
    }

}
