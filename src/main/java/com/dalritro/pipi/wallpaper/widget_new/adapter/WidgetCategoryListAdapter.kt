/*
 * Binds each WidgetInfoBean to a row: the name, or empty text when it is null, and a thumbnail
 * that Glide loads only when a URL is present.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * 分类页的小组件列表：缩略图与名称
 */
class WidgetCategoryListAdapter : BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(R.layout.item_widget_category_list) {

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        holder.getView<TextView>(R.id.tvName).text = item.widgetName ?: ""
        if (!item.widgetThumbUrl.isNullOrEmpty()) {
            Glide.with(context).load(item.widgetThumbUrl).into(holder.getView<ImageView>(R.id.imgCover))
        }
    }
}
