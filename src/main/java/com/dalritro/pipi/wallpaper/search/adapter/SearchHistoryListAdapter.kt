/*
 * Binds each search history entry to a row inflated from item_search_history_list, showing only
 * its name; holding the list and recycling views is left to BaseQuickAdapter.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.item_search_history_list.view.*

/***********************************************************************
 * Module:  SearchHistoryListAdapter.kt
 * Description: 历史搜索列表
 ***********************************************************************/
class SearchHistoryListAdapter() : BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>(R.layout.item_search_history_list) {

    // Runs for each bound row; an entry whose name was never set shows empty text.
    override fun convert(holder: BaseViewHolder, bean: SearchHistoryBean) {
        holder.itemView.tvTagName.text = bean.name
    }
}
