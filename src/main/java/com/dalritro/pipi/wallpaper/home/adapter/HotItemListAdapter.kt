/*
 * Binds a cover image for type 0 items only, while type 4 items show their layout as it is. Each
 * item's type comes from the bean itself, as BaseMultiItemQuickAdapter requires.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide as ImageLoader3

/** The wallpapers of one hot tag group in a row (type 0), ending with the group's "more" item (type 4). */
class HotItemListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // The more item needs no data, so only the wallpaper row loads an image.
        if (holder.itemViewType == 0) {
            holder.itemView.findViewById<ImageView>(R.id.imgCover).apply {
                ImageLoader3.with(this@HotItemListAdapter.context)
                    .load(item.wallpaperImg)
                    .into(this)
            }
        }
    }
}
