/*
 * Binds each wallpaper item into a list cell: a background colour chosen by position, the image
 * loaded through ImageLoader3, a VIP tag for items whose vipFeatures is 1, and the wallpaper name
 * for logged-in users of one app type. BaseQuickAdapter calls convert for every bound row, and
 * convert hands the work to convertItem.
 */
package com.dalritro.pipi.wallpaper.nature

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList
import unnamed.AppStateManager as AppConfig
import unnamed.AppContextHolder
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import unnamed.StringDecoder

class NatureWallPaperListC2Adapter(
    @field:SuppressLint("StaticFieldLeak") var activity: Activity,
    data: ArrayList<WallPaperBean>
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.nature_item_home_tab_list_c2, data), LoadMoreAdapter, LifecycleObserver {
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        convertItem(holder, item)
    }

    private fun convertItem(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<View>(R.id.imgHomeTabListItem).setBackgroundColor(pickColor(holder.layoutPosition))
        // Prefers reSizeImg. When it is null or empty, the first entry of imgUrls is used instead,
        // and an empty string is used when that list is null or empty.
        ImageLoader3.with(context).load(if (bean.reSizeImg.isNullOrEmpty()) bean.imgUrls?.firstOrNull() ?: "" else bean.reSizeImg).into(holder.itemView.findViewById(R.id.imgHomeTabListItem))
        val imageView = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        // Visibility is set in both branches because a recycled holder keeps the previous item's
        // tag state.
        if (bean.vipFeatures == 1) {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            imageView.visibility = View.GONE
        }
        // The name is written only when both checks pass; otherwise the name view is not touched
        // here.
        if (AppConfig.isLoggedIn() && AppContextHolder.getAppType() == StringDecoder.decode("")) {
            holder.itemView.findViewById<TextView>(R.id.tv_wp_name).text = bean.wallpaperName
        }
    }

    /**
     * 按位置循环选择背景色
     */
    private fun pickColor(pos: Int): Int {
        // Positions cycle through four branches, so position 6 gives 6 % 4 = 2. A negative
        // position such as -1 (no position) gives -1 % 4 = -1 in Kotlin, matches no branch and
        // reaches the final return.
        when (pos % 4) {
            0 -> return Color.parseColor(StringDecoder.decode(""))
            1 -> return Color.parseColor(StringDecoder.decode(""))
            2 -> return Color.parseColor(StringDecoder.decode(""))
            3 -> return Color.parseColor(StringDecoder.decode(""))
        }
        return Color.parseColor(StringDecoder.decode(""))
    }
}
