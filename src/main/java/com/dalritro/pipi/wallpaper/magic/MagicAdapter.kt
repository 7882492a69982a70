/*
 * Binds MagicBean rows for a list that supports load-more. Type 0 rows show only a preview. Types
 * 1 and 2 show the same preview and also load an ad, under a different AdTag, into a container in
 * the row. A preview comes from a locally cached file when one exists and otherwise from the
 * item's previewImage through Glide.
 */
package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.AdSlot2
import unnamed.AdViewBinder
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import unnamed.StringDecoder

class MagicAdapter : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(null), LoadMoreAdapter {
    /**
     * The cache path is read once, when the adapter is constructed.
     */
    private var magicDirectory: String = WallPaperModuleHelper.getThemeCachePath()
    /**
     * Ad loading needs an Activity; the cast throws if the adapter's context is not one.
     */
    private val activity: Activity by lazy{
        context as Activity
    }

    init {
        addItemType(0, R.layout.item_magic_list)
        // Types 1 and 2 share one layout and differ only in the ad slot they request.
        addItemType(1, R.layout.item_magic_list_for_ad)
        addItemType(2, R.layout.item_magic_list_for_ad)
    }

    /**
     * Items with any type other than 0, 1 or 2 are left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: MagicBean) {
        when (val type = item.type) {
            0 -> showFrontItem(helper, item)
            1, 2 -> {
                showAdItem(type, helper, item)
            }
        }
    }

    private fun showFrontItem(helper: BaseViewHolder, itemData: MagicBean) {
        ListShowEffectHelper.showEffect(
            helper.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView),
            itemData
        )

        helper.itemView.findViewById<ImageView>(R.id.magicPreviewImage)
            .setBackgroundColor(pickItemBgColor(helper.layoutPosition))
        // The id is appended straight after magicDirectory, so any path separator has to be
        // present in that string already.
        val buffer = StringBuffer(magicDirectory).append(itemData.id)
            .append(StringDecoder.decode(""))
        val fileLocalImage = File(buffer.toString())
        if (!fileLocalImage.exists()) {
            ImageLoader3.with(context).load(itemData.previewImage)
                .into(helper.itemView.findViewById(R.id.magicPreviewImage))
        }
        else{
            ImageLoader3.with(context).load(fileLocalImage)
                .into(helper.itemView.findViewById(R.id.magicPreviewImage))
        }
        // vipFeatures equal to 1 shows the VIP tag; every other value shows the plain label.
        if (itemData.vipFeatures == 1){
            ImageLoader3.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(helper.itemView.findViewById(R.id.magictypeLabel))
        }else{
            ImageLoader3.with(context)
                .load(R.mipmap.bg_magic)
                .into(helper.itemView.findViewById(R.id.magictypeLabel))
        }
    }

    private fun showAdItem(type: Int, helper: BaseViewHolder, data: MagicBean) {
        showFrontItem(helper, data)
        // Recycled rows may still hold an earlier ad, so the container is cleared before a new one
        // is loaded.
        helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        val builder = when(type){
            1 ->{
                AdSlot2.AdSlotBuilder(AdTag.AD_33026)
            }
            2 ->{
                AdSlot2.AdSlotBuilder(AdTag.AD_33019)
            }
            else -> {
                // convert only passes 1 or 2, so this branch yields no builder and no ad is
                // loaded.
                null
            }
        }
        builder?.let{
            // The row position is passed as the slot's extra, and the ad is rendered into the
            // row's flAd container.
            it.extra(helper.layoutPosition)
                .adContainer(
                    AdViewBinder.bind(helper.itemView.findViewById(R.id.flAd))
                )
                .skipChecks()
                .build()
                .loadAd(activity)
        }
    }

    private fun pickItemBgColor(position: Int): Int {
        // For positions 0 and up this gives 0 to 3; a position of -1 gives -1 in Kotlin and falls
        // to the else branch.
        return when(position%4) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }
}
