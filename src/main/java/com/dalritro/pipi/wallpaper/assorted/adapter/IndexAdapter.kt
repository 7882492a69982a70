/*
 * Binds the page-indicator dots: the row at selectedPosition gets the solid dark circle and every
 * other row gets the translucent one.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean

class IndexAdapter : BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_index) {
    /**
     * Read only during binding, so assigning it does not redraw any row until the adapter rebinds
     * it.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        if (selectedPosition == holder.layoutPosition) {
            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ff000000_circle)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_4d000000_circle)
        }
    }
}
