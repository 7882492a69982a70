/*
 * Builds and drives a horizontal row of dot indicators, drawing the dot at selectedPosition black
 * and the rest grey. The private constructor leaves Factory.create as the only way to build one:
 * create installs a horizontal LinearLayoutManager, attaches the adapter and fills the list. When
 * binding, the item value is ignored and only the row's layout position is compared with
 * selectedPosition.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/**
 * 角标计数器Adapter
 * 用于Widget详情页面的计数器
 */
class IndexAdapter private constructor() : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {
    
    private var selectedPosition: Int = 0
    
    companion object Factory {
        /**
         * 创建计数器Adapter
         * @param context 上下文
         * @param recyclerView 列表
         * @param indexSize 计数器数量
         * @return IndexAdapter实例
         */
        fun create(context: Context, recyclerView: RecyclerView, indexSize: Int): IndexAdapter {
            // For indexSize 3 the list is [0, 1, 2]; a size of zero or less gives an empty list
            // and no dots.
            val dataList = mutableListOf<Int>()
            for (i in 0 until indexSize) {
                dataList.add(i)
            }
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = IndexAdapter()
            recyclerView.adapter = adapter
            adapter.setList(dataList)
            return adapter
        }
    }
    
    // 设置选中位置
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }
    
    // 更新选中位置
    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
    
    // 获取选中位置
    fun getSelectedPosition(): Int {
        return selectedPosition
    }
    
    override fun convert(holder: BaseViewHolder, item: Int) {
        val position = holder.layoutPosition
        val imgIndex = holder.itemView.findViewById<ImageView>(R.id.imgIndex)
        
        imgIndex.setImageResource(
            if (selectedPosition == position) R.drawable.bg_circle_black 
            else R.drawable.bg_circle_gray
        )
    }
}
