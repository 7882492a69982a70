/*
 * Binds each VIP product to a list row, showing its name, current price, an optional
 * struck-through original price, and a selected or unselected style. The row whose layout position
 * equals getSelectedPosition() gets the selected background and text colours, plus a tag when
 * showDoc is non-empty. Every other row hides the tag. Recycled rows keep their old state, so both
 * branches set each view they touch.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.StringDecoder

class VipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list) {

    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        holder.itemView.let {
            // Compared with getSelectedPosition() below; for example, with selection 2 only the
            // row at layout position 2 takes the selected style.
            val position = holder.layoutPosition
            val tvVipListItemTime = holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime)
            // A null value shows as the text "null", because a string template does not skip null.
            tvVipListItemTime.text = "${item.showGoodsName}"
            val tvVipListItemPrice = holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
            tvVipListItemPrice.text = "${item.showAmount}"
            // 原价
            val tvOriginPrice = holder.itemView.findViewById<TextView>(R.id.tvOriginPrice)
            // isEmpty is true for null as well as empty text, so the !! below runs only on a
            // non-null value.
            if (!TextUtils.isEmpty(item.originAmountDoc)) {
                tvOriginPrice.visibility = View.VISIBLE
                SpanUtils.with(tvOriginPrice)
                    .append(item.originAmountDoc!!)
                    .setStrikethrough()
                    .create()
            } else {
                tvOriginPrice.visibility = View.GONE
                // Clears the text so a recycled row keeps no earlier struck-through price.
                tvOriginPrice.text = ""
            }
            if (getSelectedPosition() == position) {
                //display tag
                if (!TextUtils.isEmpty(item.showDoc)) {
                    holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvTag).text = item.showDoc
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
                }
                // Color.parseColor throws IllegalArgumentException if the decoded string is not a
                // colour it can parse.
                it.findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringDecoder.decode("")))
                tvVipListItemPrice.setTextColor(Color.parseColor(StringDecoder.decode("")))
                it.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_vip_product_select)
            } else {
                // Unselected rows never show the tag, even when showDoc has text.
                holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
                it.findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringDecoder.decode("")))
                tvVipListItemPrice.setTextColor(Color.parseColor(StringDecoder.decode("")))
                it.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_vip_product_unselect)
            }
        }
    }

}
