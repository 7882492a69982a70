/*
 * Binds AvatarBean items into rounded cards showing a preview image, with load-more paging from
 * the list library. cardStyle chooses the corner radius for every card; setCardStyle stores it and
 * redraws the whole list, and getCardStyle reads it back.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
class AvatarListAdapter : BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_list_avatar_personalized), LoadMoreAdapter {

    /**
     * 0 uses the 12dp-named radius; any other value uses the 178dp-named one.
     */
    private var cardStyle = 0

    fun setCardStyle(style: Int) {
        cardStyle = style
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        holder.itemView.findViewById<CardView>(R.id.cdAvatar).apply {
            radius = if (cardStyle == 0) this@AvatarListAdapter.context.getDimenPixelSize(R.dimen.pipi_dp_12).toFloat() else this@AvatarListAdapter.context.getDimenPixelSize(R.dimen.pipi_dp_178).toFloat()
        }
        // A null preview is replaced by an empty string so Glide receives no null model.
        ImageLoader3.with(context).asBitmap()
            .load(item.previewImage ?: "")
            .placeholder(R.color.textGray)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivAvatar))
    }

    fun getCardStyle() = cardStyle

}
