/*
 * Binds each GravityBean to a list row by having Glide load its previewImage into the row's
 * gravityPreviewImage view, while the load-more interface lets the base adapter page this list.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreProvider
/**
 * @文件描述：GravityWallpaperListAdapter
 */
class GravityWallpaperListAdapter :
    BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_wallpaper_list),
    LoadMoreProvider {


    override fun convert(holder: BaseViewHolder, bean: GravityBean) {
        // Loading into the same ImageView replaces any earlier Glide request for that recycled
        // row.
        ImageLoader3.with(context)
            .load(bean.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
    }
}
