/*
 * Binds wallpaper beans to two row layouts chosen by the bean's item type, 0 or 4. Only type 0
 * rows are filled, by loading wallpaperImg into imgCover with Glide; type 4 rows show their layout
 * as it is.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide as ImageLoader3
class HasSetListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {

    /**
     * Each type number must match the bean's item type, or that row has no layout.
     */
    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    /**
     * Any type other than 0 gets no data bound here.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        when (holder.itemViewType) {
            0 -> {
                holder.itemView.findViewById<ImageView>(R.id.imgCover).apply {
                    ImageLoader3.with(this@HasSetListAdapter.context)
                        .load(item.wallpaperImg)
                        .into(this)
                }
            }
        }
    }
}
