/*
 * RecyclerView adapter that shows GravityBean items in two row layouts, chosen by the type each
 * item reports to BaseMultiItemQuickAdapter.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.bumptech.glide.Glide as ImageLoader3
class HasSet3DListAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>() {
    init {
        // Type 0 uses the cover-image row, and type 4 uses a different row layout.
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        when(holder.itemViewType){
            // Only type 0 is bound, with Glide loading previewImage into imgCover. Type 4 rows
            // keep whatever their layout shows.
            0 -> {
                ImageLoader3.with(context).load(item.previewImage)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
            }
        }

    }
}
