/*
 * Loads each element group's image into its icon cell and marks the row whose layout position
 * equals checkedPosition; every other row is drawn unchecked.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import kotlinx.android.synthetic.main.item_element_list.view.*
import com.bumptech.glide.Glide as ImageLoader3

/** The element groups of a landing wallpaper, one icon each; the checked group is marked. */
class ElementGroupAdapter : BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_element_list) {

    /**
     * Setting this redraws every row through notifyDataSetChanged, so the old mark clears and the
     * new one appears. The default of 0 marks the first group.
     */
    var checkedPosition = 0
        set(position) {
            field = position
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: LandingElementGroupBean) {
        ImageLoader3.with(context)
            .load(item.imgUrl)
            .into(holder.itemView.elementIcon)
        // The check compares positions, not items. Both branches set visibility and background
        // because a recycled holder keeps whatever the last row it showed left behind.
        if (checkedPosition == holder.layoutPosition) {
            holder.itemView.elementConfirm?.visibility = View.VISIBLE
            holder.itemView.elementBackground?.background = context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            holder.itemView.elementConfirm?.visibility = View.GONE
            holder.itemView.elementBackground?.background = context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }
    }
}
