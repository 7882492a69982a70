/*
 * Binds preview image beans to list cells, loading each non-null url into the cover view with
 * Glide and showing a placeholder drawable while it loads.
 */
package com.dalritro.pipi.wallpaper.theme

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.item_theme_detail_header_list.view.*
import com.bumptech.glide.Glide as ImageLoader3
class ThemeDetailHeaderListAdapter() : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_list) {

    override fun convert(holder: BaseViewHolder, bean: PreImgBean) {
        //资源封面
        bean.url?.let {
            ImageLoader3
                .with(context)
                .load(it)
                .placeholder(R.drawable.place_holder_c12)
                .into(holder.itemView.imgCover)
        }
    }
}
