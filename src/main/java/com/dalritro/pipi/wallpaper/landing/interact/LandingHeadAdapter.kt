package com.dalritro.pipi.wallpaper.landing.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.bumptech.glide.Glide as ImageLoader3

/** The home page's row of landing wallpapers: each one's preview image, with the VIP tag when it is a VIP one. */
class LandingHeadAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_magic_head_list) {

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        ImageLoader3.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        ImageLoader3.with(context)
            .load(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag2 else R.mipmap.bg_landing)
            .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
    }
}
