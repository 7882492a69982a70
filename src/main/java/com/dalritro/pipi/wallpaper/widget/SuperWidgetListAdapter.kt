package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

import unnamed.AdSlot2 as AdSlot
import unnamed.AdViewBinder
import com.bumptech.glide.Glide as ImageLoader

class SuperWidgetListAdapter : BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_super_widget_list)
        addItemType(1, R.layout.item_super_widget_list_for_ad)
        addItemType(2, R.layout.item_super_widget_list_for_ad)
    }

    override fun convert(helper: BaseViewHolder, item: WidgetInfoBean) {
        when (item.itemType) {
            1, 2 -> {
                helper.getView<FrameLayout>(com.melvalia.ydzmbz.R.id.flAd).let {
                    it.removeAllViews()
                    val activity = helper.itemView.context as? Activity ?: return
                    val tag = if (item.itemType == 1) AdTag.AD_33029 else AdTag.AD_33022
                    val adSlot = AdSlot.AdSlotBuilder(tag)
                        .adId(helper.layoutPosition)
                        .adContainer(AdViewBinder.bind(it))
                        .build()
                    adSlot.createLoader().loadAd(activity)
                }
            }

            else -> {
                helper.getView<ImageView>(com.melvalia.ydzmbz.R.id.imgCover).run {
                    ImageLoader.with(this@SuperWidgetListAdapter.context)
                        .load(item.widgetThumbUrl ?: "")
                        .into(this)
                }

                helper.getView<TextView>(com.melvalia.ydzmbz.R.id.tvName)
                    .apply {
                        text = item.widgetName ?: ""
                    }
            }
        }


    }
}
