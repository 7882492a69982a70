/*
 * Binds each wallpaper item into the magic head list layout, hiding the type label and loading the
 * item's resized image into the preview view with Glide.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
class DayRecommendHeadAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list), LoadMoreAdapter {

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        // The label is hidden on every bind, so recycled holders never keep it visible.
        helper.itemView.findViewById<ImageView>(R.id.magictypeLabel).visibility = View.GONE
        ImageLoader3.with(context)
            .load(item.reSizeImg)
            .into(helper.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
    }
}
