/*
 * Binds each PetBean to an item_pet_list cell, loading previewImage into the preview with Glide
 * and showing wallpaperName as the name; implementing LoadMoreModule supplies the loadMoreModule
 * that PetFragment drives for paging.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list),
    LoadMoreAdapter {
    override fun convert(holder: BaseViewHolder, item: PetBean) {
        val imgPreview = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        ImageLoader3.with(context)
            .load(item.previewImage)
            .into(imgPreview)
        val tvName: TextView = holder.itemView.findViewById(R.id.tvName)
        tvName.setText(item.wallpaperName)
    }

}
