/*
 * Binds wallpaper items into list cells, and each row gets three things: a background colour
 * chosen by position, an image loaded from reSizeImg through ImageLoader3, and a VIP tag shown
 * only when vipFeatures is 1. BaseQuickAdapter calls convert for each bound row, and convert
 * delegates to convertItem. Unlike the C2 adapter, no name text is set.
 */
package com.dalritro.pipi.wallpaper.nature

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import unnamed.StringDecoder

class NatureWallPaperListC3Adapter(
    @field:SuppressLint("StaticFieldLeak") var activity: Activity,
    data: ArrayList<WallPaperBean>
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.nature_item_home_tab_list_c3, data), LoadMoreAdapter, LifecycleObserver {
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        convertItem(holder, item)
    }

    private fun convertItem(holder: BaseViewHolder, bean: WallPaperBean) {
        // The colour is set as the view's background, so it stays visible behind the image view
        // until the image loads.
        holder.itemView.findViewById<View>(R.id.imgHomeTabListItem).setBackgroundColor(pickColor(holder.layoutPosition))
        // Only reSizeImg is used here, with no fallback to imgUrls.
        ImageLoader3.with(context).load(bean.reSizeImg).into(holder.itemView.findViewById(R.id.imgHomeTabListItem))
        val imageView = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        if (bean.vipFeatures == 1) { // vip权限
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            // GONE is needed for recycled holders that showed the tag for an earlier item.
            imageView.visibility = View.GONE
        }
    }

    /**
     * 按位置循环选择背景色
     */
    private fun pickColor(pos: Int): Int {
        // Position 5 gives 5 % 4 = 1, so it takes branch 1. Position -1 gives -1 in Kotlin and
        // falls through to the final return.
        when (pos % 4) {
            0 -> return Color.parseColor(StringDecoder.decode(""))
            1 -> return Color.parseColor(StringDecoder.decode(""))
            2 -> return Color.parseColor(StringDecoder.decode(""))
            3 -> return Color.parseColor(StringDecoder.decode(""))
        }
        return Color.parseColor(StringDecoder.decode(""))
    }
}
