/*
 * Binds VIP product rows for the nature-style layout. convert renders only items of type 0,
 * filling in name, price and the optional per-day text. It marks the row at the base adapter's
 * selected position with "select" backgrounds and the rest with "unselect" ones.
 */
package com.dalritro.pipi.wallpaper.nature

import android.text.TextUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {

    /**
     * 套餐Item
     */
    private fun bindProductItem(helper: BaseViewHolder, item: VipProductBean) {
        val holder=helper.itemView
        // layoutPosition is compared against getSelectedPosition() to decide the selected styling.
        val realPosition = helper.layoutPosition
        //标题
        holder.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
        //显示金额
        holder.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
        //显示每天多少钱
        holder.findViewById<TextView>(R.id.tvDiscountDes).isVisible = TextUtils.isEmpty(item.showDayAmountStr).not()
        holder.findViewById<TextView>(R.id.tvDiscountDes).text = item.showDayAmountStr.toString()
        //tag
        holder.findViewById<TextView>(R.id.tvTag).isVisible = false
        if (getSelectedPosition() == realPosition) {
            // The tag appears only when the selected row is the first one. With selection 0, row 0
            // shows it; with selection 2, no row shows it.
            if (getSelectedPosition()==0){
                holder.findViewById<TextView>(R.id.tvTag).isVisible=true
            }

            holder.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)

            holder.findViewById<TextView>(R.id.tvDiscountDes)
                .setBackgroundResource(R.drawable.bg_item_vip_product_select_ext_nature)
        }
        else {
            // Every unselected row gets the unselect backgrounds explicitly so a recycled,
            // previously selected row does not keep its highlight.
            holder.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
            holder.findViewById<TextView>(R.id.tvDiscountDes).setBackgroundResource(R.drawable.bg_item_vip_product_unselect_ext_nature)
        }
    }


    override fun convert(holder: BaseViewHolder, item: VipProductBean) {

        // Only type 0 is bound; rows with any other type keep whatever the layout or recycling
        // left in them.
        when (item.type) {
            0 -> bindProductItem(holder, item)
        }
    }
}
