/*
 * Backs a paged wallpaper list: each row loads the item's wallpaperImg into its preview image
 * through Glide. Mixing in the load-more module gives the adapter the library's load-more support,
 * so further pages can be appended when the list reaches its end.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_text_lock_main_list.view.*
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
class TextLockMainAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_text_lock_main_list),
    LoadMoreAdapter {

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        ImageLoader3.with(context)
            .load(bean.wallpaperImg)
            .into(holder.itemView.previewMinImage)
    }
}
