/*
 * Binds WallPaperBean items into history list cells, loading each bean's resized image with Glide
 * over a background color that cycles with the row position, while LoadMoreModule adds paged
 * loading support.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import unnamed.StringDecoder

/**
@Description 制作壁纸历史
 */
class MakeHistoryAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreAdapter {
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage).setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        // The image loads into the same view whose background was just set, so the color stays
        // behind it.
        ImageLoader3
            .with(context)
            .load(bean.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))

    }

    /**
     * Cycles four colors by position: position 6 gives 6 % 4 = 2, the third color, while a
     * negative position such as -1 gives -1 and falls to the else color.
     */
    private fun pickBackgroundColor(layoutPosition: Int): Int = when (layoutPosition % 4) {
        0 -> {
            Color.parseColor(StringDecoder.decode(""))

        }

        1 -> {
            Color.parseColor(StringDecoder.decode(""))
        }

        2 -> {
            Color.parseColor(StringDecoder.decode(""))
        }

        3 -> {
            Color.parseColor(StringDecoder.decode(""))
        }

        else -> Color.parseColor(StringDecoder.decode(""))
    }

}
