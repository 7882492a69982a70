/*
 * Binds each wallpaper item into a grid cell. The cell first gets a placeholder background colour
 * picked from its position, then Glide loads the item's resized image into the same view. The
 * load-more module lets the owning fragment attach paging to this adapter.
 */
package com.dalritro.pipi.wallpaper.author

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_make_history_adapter_list.view.*
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreProvider
import unnamed.StringDecoder

class AuthorAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreProvider {

    // Placeholder background colour, cycling by position
    private fun pickColor(position: Int): Int {
        // Position modulo 4 picks one of four colours, e.g. position 6 gives 2. Kotlin's % keeps
        // the sign, so only a negative position reaches else.
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val makeHistoryPreviewImage = holder.itemView.makeHistoryPreviewImage
        // The colour is set before the image request, so the cell is never left without a
        // background.
        makeHistoryPreviewImage.setBackgroundColor(pickColor(holder.layoutPosition))
        ImageLoader3.with(context)
            .load(item.reSizeImg)
            .into(holder.itemView.makeHistoryPreviewImage)
    }


}
