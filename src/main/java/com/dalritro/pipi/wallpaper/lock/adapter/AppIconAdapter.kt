/*
 * Shows a list of app icons, loading each item's icon drawable into the row's image view through
 * Glide.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import kotlinx.android.synthetic.main.item_app_icon_list_lock_view.view.*
import com.bumptech.glide.Glide as ImageLoader3
class AppIconAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_app_icon_list_lock_view) {

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        // A null icon skips the Glide request, so the row's image view is not updated for that
        // item.
        bean.icon?.also { drawable ->
            ImageLoader3.with(context)
                .load(drawable)
                .into(holder.itemView.imgIcon)
        }
    }
}
