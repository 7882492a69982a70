/*
 * Binds each TouchWallpaperBean to the item layout, setting the name text and loading previewImage
 * with Glide. Implementing the load-more interface makes BaseQuickAdapter supply the
 * loadMoreModule that the activity configures and drives.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule as LoadMoreModule
class TouchWallpaperListAdapter() :
    BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(R.layout.item_touch_wallpaper_list_adapter),
    LoadMoreAdapter {

    override fun convert(helper: BaseViewHolder, item: TouchWallpaperBean) {
        helper.itemView.findViewById<TextView>(R.id.tvWallpaperName).text = item.wallpaperName
        val imgPreView = helper.itemView.findViewById<ImageView>(R.id.imgPreView)
        // Sets a placeholder first, so a recycled view does not show the previous item's image
        // while the new one loads.
        imgPreView.setImageResource(R.drawable.bg_99f5da3e_c15)
        ImageLoader3.with(context)
            .load(item.previewImage)
            .into(imgPreView)
    }

    /**
     * Returns the default module unchanged.
     */
    override fun addLoadMoreModule(loadMoreAdapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return super.addLoadMoreModule(loadMoreAdapter)
    }
}
