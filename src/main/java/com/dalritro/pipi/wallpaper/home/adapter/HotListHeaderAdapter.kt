/*
 * Binds each TagGroupBean's name into a tag label and gives the label one of three rounded
 * backgrounds, picked at random on every bind. Because of this, a label's colour can change each
 * time it is rebound or scrolled back into view.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/**
 * @文件描述：HotListHeaderAdapter
 */
class HotListHeaderAdapter :
    BaseQuickAdapter<TagGroupBean, BaseViewHolder>(R.layout.item_header_wallpaper_list_for_hot_list) {

    override fun convert(holder: BaseViewHolder, bean: TagGroupBean) {
        holder.itemView.findViewById<TextView>(R.id.tvTag).text = bean.name
        val view = holder.itemView.findViewById<TextView>(R.id.tvTag)
        //设置不同的背景颜色样式
        setTagBackground(view)
    }

    private fun setTagBackground(view: TextView) {
        view.let {
            // Math.random() is in [0,1), so multiplying by 3 and truncating gives 0, 1 or 2. The
            // else branch is never reached.
            val number = (Math.random() * 3).toInt()
            when (number) {
                0 -> it.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
                1 -> it.setBackgroundResource(R.drawable.bg_hot_tag2_c16)
                2 -> it.setBackgroundResource(R.drawable.bg_hot_tag3_c16)
                else -> it.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            }
        }
    }
}
