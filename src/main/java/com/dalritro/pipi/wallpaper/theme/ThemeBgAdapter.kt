/*
 * Binds theme wallpaper beans into list cells, loading each cover with Glide and showing the
 * custom overlay only for custom beans. The selection border shows only on the cell whose layout
 * position equals selectedPosition, which callers change before calling notifyDataSetChanged.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.item_theme_bg_list.view.*
import com.bumptech.glide.Glide as ImageLoader3
/**
 * 主题背景列表适配器
 */
class ThemeBgAdapter @JvmOverloads constructor(var type: Int = 0) : BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg_list) {

    /**
     * 选中的位置
     */
    var selectedPosition =
        if (type != 1) {
            -1
        } else {
            // Type 1 starts with position 1 selected; in the list ThemeBgItemFragment builds,
            // index 0 is the custom entry, so this is the first theme wallpaper.
            1
        }

    override fun convert(holder: BaseViewHolder, bean: ThemeWallpaperBean) {
        if (bean.isCustom) {
            holder.itemView.clCustom.visibility = View.VISIBLE
        } else {
            holder.itemView.clCustom.visibility = View.GONE
        }
        if (holder.layoutPosition == selectedPosition) {
            holder.itemView.imgSelBorder.visibility = View.VISIBLE
        } else {
            holder.itemView.imgSelBorder.visibility = View.GONE
        }

        //资源封面
        ImageLoader3
                .with(context)
            .load(bean.coverUrl)
            .into(holder.itemView.imgCover)
    }
}
