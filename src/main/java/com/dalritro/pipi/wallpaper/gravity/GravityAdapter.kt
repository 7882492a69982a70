/*
 * Binds gravity list items to grid cells according to each item's type: type 0 gets a plain
 * preview cell, while types 1 and 2 use the ad layout, show the same preview and load an ad into
 * its flAd container. Load-more support comes from implementing the library's load-more module
 * interface. Ads load into the top activity from ActivityUtils, looked up lazily on first use.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdSlot2
import unnamed.AdViewBinder
import unnamed.DebugInfoBinder
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
/**
 * The null passed to the base class means the adapter starts empty; data arrives later through
 * setList and addData.
 */
class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(null), LoadMoreAdapter {
    init {
        // Types 1 and 2 share one layout and differ only in the ad tag chosen in bindAdItem.
        addItemType(0, R.layout.item_gravity_list)
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    /**
     * 布局里，广告父容器的ID统一为flAd
     */
    private fun bindAdItem(itemType: Int, helper: BaseViewHolder, item: GravityBean) {
        bindPreview(helper, item)
        // A recycled holder may still contain an earlier ad view, so the container is cleared
        // before a new ad is requested.
        helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        val adTag: AdTag? = when (itemType) {
            1 -> AdTag.AD_33028
            2 -> AdTag.AD_33021
            else -> null
        }
        // Any other type gives a null tag and no ad request; the holder's layout position is
        // passed along as the slot's extra value.
        adTag?.let {
            AdSlot2.AdSlotBuilder(it)
                .extra(helper.layoutPosition).adContainer(
                    AdViewBinder.bind(helper.itemView.findViewById<FrameLayout>(R.id.flAd))
                )
                .skipChecks()
                .build()
                .loadAd(activity)
        }
    }

    private fun bindPreview(helper: BaseViewHolder, item: GravityBean) {
        ImageLoader3.with(context)
            .load(item.previewImage)
            .into(helper.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
        // A vipFeatures value of 1 selects the VIP tag image; any other value shows bg_3d.
        ImageLoader3.with(context)
            .load(
                if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d
            )
            .into(helper.itemView.findViewById<ImageView>(R.id.imgTag))
        DebugInfoBinder.bind(helper.itemView.findViewById<LinearLayout>(R.id.llDebugRoot), item)
    }

    override fun convert(helper: BaseViewHolder, item: GravityBean) {
        // Items with a type other than 0, 1 or 2 are left unbound.
        when (item.type) {
            1 -> bindAdItem(1, helper, item)
            2 -> bindAdItem(2, helper, item)
            0 -> bindPreview(helper, item)
        }

    }

    /**
     * Looked up once, on the first ad load, and reused for every later ad.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }
}
