/*
 * Binds ElementBean items into a list of element icons in which one row is marked as selected.
 * Each row loads its icon from a cached file when one exists, and otherwise from the item's image
 * URL. A row is styled as selected when its position matches selectedPosition. Setting
 * positionValue redraws every row, while setSelectedPositionQuietly only stores the index.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import kotlinx.android.synthetic.main.item_element_list.view.*
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder

class ElementAdapter : BaseQuickAdapter<ElementBean, BaseViewHolder> {

    private var materialDirectory: String = WallPaperModuleHelper.getDynamicCachePath()
    /**
     * Starts at 0, so the first row shows as selected until something else is chosen.
     */
    private var selectedPosition = 0
    var positionValue: Int
        get() = selectedPosition
        set(position) {
            selectedPosition = position
            notifyDataSetChanged()
        }

    /**
     * Does not notify the adapter; rows keep their old styling until the caller triggers a
     * refresh.
     */
    fun setSelectedPositionQuietly(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    constructor() : super(R.layout.item_element_list)

    override fun convert(holder: BaseViewHolder, item: ElementBean) {
        // Builds the cache path as the directory, then materialNo, then the decoded suffix, with
        // no separator inserted between the parts.
        val key = StringBuffer(materialDirectory)
            .append(item.materialNo)
            .append(StringDecoder.decode(""))
        val file = File(key.toString())
        if (file.exists()) {
            ImageLoader3.with(context)
                .load(file)
                .into(holder.itemView.elementIcon)
        } else {
            ImageLoader3.with(context)
                .load(item.imgUrl)
                .into(holder.itemView.elementIcon)
        }

        // layoutPosition is compared, so the mark follows the row's current place in the laid-out
        // list.
        if (selectedPosition == holder.layoutPosition) {
            holder.itemView.elementConfirm?.visibility = View.VISIBLE
            holder.itemView.elementBackground?.background = context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            holder.itemView.elementConfirm?.visibility = View.GONE
            holder.itemView.elementBackground?.background = context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }
    }
}
