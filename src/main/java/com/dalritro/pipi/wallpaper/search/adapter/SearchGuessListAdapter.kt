/*
 * Binds search guess items to a ranked list in which each row shows the item's name and its
 * position plus one as a rank number. The first three ranks get their own colours and the name is
 * coloured by item type, with colours parsed from decoded strings on every bind.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import kotlinx.android.synthetic.main.item_search_guess_list.view.*
import unnamed.StringDecoder

/***********************************************************************
 * Module:  SearchGuessListAdapter.kt
 * Description: 搜索猜你喜欢列表
 ***********************************************************************/
class SearchGuessListAdapter() : BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(R.layout.item_search_guess_list) {

    override fun convert(holder: BaseViewHolder, item: SearchGuessItem) {
        holder.itemView.tvTagName.text = item.guessName
        // Position is zero-based, so the first row shows 1 and the tenth shows 10.
        holder.itemView.imgRankNum.text = (holder.layoutPosition + 1).toString()
        holder.itemView.imgRankNum.applyRankColor(holder.layoutPosition)
        // Type 2 items get one name colour and every other type gets the other.
        holder.itemView.tvTagName.setTextColor(
            if (item.type == 2) {
                Color.parseColor(StringDecoder.decode(""))
            } else {
                Color.parseColor(StringDecoder.decode(""))
            }
        )
    }

    private fun TextView.applyRankColor(position: Int) {
        // Only positions 0, 1 and 2 set a colour; later positions leave the text colour unchanged.
        when (position) {
            0 -> {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            1 -> {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            2 -> {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }
}
