/*
 * Binds each bean to one grid cell: a cover, a VIP badge and the name. The ad tags, mode and
 * fragment are only stored here for the screens that own the adapter. The two ad-tag methods
 * return the adapter, so setup calls can be chained.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide as ImageLoader3

/**
 * 壁纸列表（首页分类、标签、搜索、4K、充电、游客模式……）的两列网格适配器。
 * imageOverDraw：封面铺满条目；itemType：列表来源类型；tabType：首页页签类型。
 */
class WallPaperListAdapter @JvmOverloads constructor(
    @field:SuppressLint("StaticFieldLeak") var activity: Activity,
    data: ArrayList<WallPaperBean>,
    var imageOverDraw: Boolean = false,
    var itemType: Int = 0,
    var tabType: Int = 0,
    var enableLoadMore: Boolean = false
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_home_tab_list, data), LoadMoreModule {

    /** 列表的显示方式（首页按此选择广告位） */
    var layoutMode: Int = 0

    var topAdTag: AdTag? = null
    var bottomAdTag: AdTag? = null
    var bannerAdTag: AdTag? = null
    var feedAdTag: AdTag? = null

    /**
     * Starts as COMMON; it is set through setAdapterMode and read through getAdapterMode.
     */
    private var mode: AdapterMode = AdapterMode.COMMON

    private var fragment: Fragment? = null

    enum class AdapterMode { COMMON, TEXT_LOCK, DECORATE }

    fun setAdapterMode(adapterMode: AdapterMode) {
        mode = adapterMode
    }

    fun getAdapterMode(): AdapterMode = mode

    fun bindFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun withAdTag4Banner(tag: AdTag): WallPaperListAdapter {
        bannerAdTag = tag
        return this
    }

    fun withAdTag4NativeList(tag: AdTag): WallPaperListAdapter {
        feedAdTag = tag
        return this
    }

    /** 头部视图的个数（列表位置 - headerCount = 数据位置） */
    fun headerCount(): Int = headerLayoutCount

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val cover = holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
        // Only ever switches to CENTER_CROP; with the flag off, the layout's own scale type stays.
        if (imageOverDraw) {
            cover.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // Prefers the resized image. When that is empty it takes the first of imgUrls, and when
        // that list is null or empty it takes coverUrl.
        ImageLoader3.with(context)
            .load(if (item.reSizeImg.isEmpty()) item.imgUrls?.firstOrNull() ?: item.coverUrl else item.reSizeImg)
            .into(cover)
        val typeView = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        // Both branches set visibility because holders are reused: a cell that showed a VIP item
        // must hide the badge for the next item.
        if (item.vipFeatures == 1) {
            typeView.visibility = View.VISIBLE
            typeView.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            typeView.visibility = View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_wp_name).text = item.wallpaperName
    }
}
