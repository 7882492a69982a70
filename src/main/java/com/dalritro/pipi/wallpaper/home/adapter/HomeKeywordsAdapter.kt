/*
 * Shows keyword labels where a tap on a label opens KeywordsActivity for its KeyWordsBean, and
 * alternates item margins by position so that two columns stay apart.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity

/**
 * @文件描述：HomeKeywordsAdapter
 */
class HomeKeywordsAdapter :
    BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(R.layout.item_home_tab_list_keywords_item) {

    /**
     * 8dp is converted to pixels once, when the adapter is created. It is a var, so it can be
     * changed before rows bind.
     */
    var rightMargin = ConvertUtils.dp2px(8f)
    override fun convert(holder: BaseViewHolder, bean: KeyWordsBean) {
        holder.itemView.findViewById<TextView>(R.id.labelName).text = bean.wd
        holder.itemView.findViewById<TextView>(R.id.labelName).setOnClickListener {
            onKeywordClick(bean, it)
        }
        val position = holder.layoutPosition
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // Positions 0 and 2 get the right gap and 1 and 3 get none. The else branch resets the
            // margins because a recycled view keeps the params from its last bind.
            if (position % 2 == 0) {
                layoutParams.setMargins(0, 0, rightMargin, 0)
            } else {
                layoutParams.setMargins(0, 0, 0, 0)
            }
        }
    }

    /**
     * 关键词点击
     */
    private fun onKeywordClick(bean: KeyWordsBean, view: View) {
        KeywordsActivity.start(context, bean)
    }
}
