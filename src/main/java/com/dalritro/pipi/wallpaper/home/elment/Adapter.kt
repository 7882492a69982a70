/*
 * Binds each CategoryBean to one cell of the category pop grid. It writes the name into a single
 * TextView and styles that view as either selected or plain. Owners set selectedPosition and then
 * refresh the adapter, so convert repaints every bound cell against that one index.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

class Adapter(list: ArrayList<CategoryBean>) :
    BaseQuickAdapter<CategoryBean, BaseViewHolder>(
        R.layout.item_home_category_pop_list,
        list
    ) {
    /**
     * Layout position of the highlighted cell. -1 matches no position, so every cell draws plain
     * until an owner sets it.
     */
    var selectedPosition = -1

    @SuppressLint("UseCompatLoadingForDrawables")
    public override fun convert(holder: BaseViewHolder, bean: CategoryBean) {
        holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).text =
            bean.name
        // Both branches set background, text colour and typeface because holders are reused, and a
        // cell that was highlighted must be reset when bound to another position. With
        // selectedPosition 2, only the cell at position 2 gets the button background and bold
        // text.
        if (holder.layoutPosition == selectedPosition) {
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).background =
                context.getDrawable(R.drawable.bg_common_button_c15)
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem)
                .setTextColor(
                    context.resources.getColor(R.color.text_color_common_button)
                )
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).background = context.getDrawable(R.drawable.bg_fafafa_c15)
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).setTextColor(
                context.resources.getColor(R.color.textBlack)
            )
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
