/*
 * Binds each AppInfoBean to a grid cell: loads its icon URL with Glide, shows its label and, for
 * items marked enable2Set, shows a selection indicator that a tap toggles. Because the tap writes
 * straight to the item, AssortedThemeSetIconItemFragment reads the choice from the adapter data
 * without any callback.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean

import kotlinx.android.synthetic.main.item_set_icon_list_item.view.*

import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder

class IconListAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.logWithDefaultTag(StringDecoder.解("") + item.url)
        // A null url skips the image load.
        item.url?.let {
            ImageLoader3.with(context).load(it).into(holder.itemView.imgIcon)
        }
        holder.itemView.tvLabel.text = item.label
        val selfView = holder.itemView.rootView
        if (item.enable2Set) {
            holder.itemView.imgSelect.visibility = View.VISIBLE
            updateSelectIcon(holder, item)
            // The tap flips select on the item itself and redraws only the indicator rather than
            // rebinding the row.
            selfView.setOnClickListener {
                item.select = !item.select
                updateSelectIcon(holder, item)
            }
            selfView.isClickable = true
            selfView.alpha = 1.0F
        } else {
            holder.itemView.imgSelect.visibility = View.GONE
            selfView.isClickable = false
            selfView.alpha = 0.4F
        }
    }

    private fun updateSelectIcon(holder: BaseViewHolder, item: AppInfoBean) {
        holder.itemView.imgSelect.setBackgroundResource(if (item.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }
}
