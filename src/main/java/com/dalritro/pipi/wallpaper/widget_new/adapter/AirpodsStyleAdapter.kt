/*
 * Shows AirPods widget styles as cover images, marking the row at selectedPosition as selected and
 * tagging the style whose widget code is in use. Both setters store their value and redraw every
 * row, and convert reads both fields on each bind.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.AirpodsItemBean

class AirpodsStyleAdapter : BaseQuickAdapter<AirpodsItemBean, BaseViewHolder>(R.layout.item_airpods_style) {
    private var selectedPosition: Int = 0
    private var usedWidgetCode: String = ""
    
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
    
    fun setUsedWidgetCode(widgetCode: String) {
        usedWidgetCode = widgetCode
        notifyDataSetChanged()
    }
    
    override fun convert(holder: BaseViewHolder, item: AirpodsItemBean) {
        val ase = item.style
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover)
        .setImageResource(ase.resId)
        holder.itemView
            .findViewById<SelectedImageView>(R.id.ivCover)
            .isSelected = selectedPosition == holder.layoutPosition
        holder.itemView
            .findViewById<TextView>(R.id.tvUsed)
            .visibility =  if (usedWidgetCode.isNotEmpty() && usedWidgetCode == item.widgetInfo.widgetCode) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
    
    fun getSelectedItem(): AirpodsItemBean? {
        // Returns null only for an empty list; otherwise selectedPosition must lie inside data,
        // since an index past the end throws.
        return if (data.isEmpty()) null else data[selectedPosition]
    }
}
