/*
 * Binds each page of a static nature wallpaper detail pager. convert runs four steps in order: it
 * shows the floating panel, sets up the player view, loads the wallpaper image into the cover
 * ImageView with Glide, and wires the click handlers. It then caches the holder and bean by layout
 * position in dataSource.holders, and onPageSelected reads that cache back. Panel visibility is
 * stored as a Boolean in itemView.tag, which the show, hide and root-click toggle share. The cover
 * ImageView's own tag keeps the pending Glide target.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.Glide as ImageLoader3
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.WallPaperItem2
import unnamed.WallPaperVideoPresenter

/**
 * 大自然静态壁纸详情页适配器
 * - 点击根布局切换浮动面板的显隐
 * - 点击设置按钮应用壁纸
 */
class NatureDetail4StaticAdapter(
    activity: AppCompatActivity,
    scene: String?,
    dataSource: WallPaperVideoPresenter
) : BaseDetailAdapter(activity, 1, scene, R.layout.layout_wallpaper_detail_4_static_nature) {

    /**
     * Per-position cache of bound holders; convert writes it and onPageSelected reads it.
     */
    var dataSource: WallPaperVideoPresenter = dataSource

    override fun onPageSelected(position: Int) {
        try {
            // If this position was never bound, item is null and item!! throws; the catch swallows
            // it, so the page change is ignored.
            val item = dataSource.holders.get(position)
            bindExtra(item!!.holder, item.bean)
        } catch (ignored: Exception) {
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // 详情通用内容：浮窗、播放器设置与封面图
        bindDetailContent(holder, item)
        // 事件监听：设置按钮、根布局切换浮窗显隐
        bindClickListeners(holder, item)
        // 按位置缓存当前 Item，供 onPageSelected 使用
        dataSource.holders.put(holder.layoutPosition, WallPaperItem2(holder, item))
    }

    /** 详情页通用内容：浮动面板、播放器设置与封面图加载 */
    private fun bindDetailContent(holder: BaseViewHolder, item: WallPaperBean) {
        // Runs on every bind, so a recycled view whose panel was hidden starts visible again with
        // tag true.
        showFloatPanel(holder, item)
        bindExtra(holder, item)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            // Zoom fills the view and crops overflow; controls are turned off.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
        // 显示静态封面并加载壁纸图片
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // Cancels the request from the view's previous bind so a late bitmap from another item
        // can't land here; the as? cast gives null when the tag is not a target.
        ImageLoader3.with(context).clear(holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag as? ImageTarget<*>)
        // into returns the target, which is kept in the tag for the next bind to clear.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag = ImageLoader3.with(context).asBitmap().load(item.wallpaperImg)
            .into(object : ImageTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: ImageTransition<in Bitmap>?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(bitmap)
                    onFirstImageLoaded(holder.itemView.findViewById<ImageView>(R.id.ivDetail), item)
                }

                // Drops the bitmap from the view when Glide clears the target, so the view stops
                // showing a bitmap Glide may reuse.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageDrawable(placeholder)
                }
            })
    }

    /** 显示浮动面板 */
    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    /** 绑定事件：设置壁纸、根布局显隐切换 */
    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener { v: View ->
            if (!DebouncingUtils.isValid(v, 1000)) return@setOnClickListener
            onSetWallpaperClick(holder, item)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Only a tag of exactly true hides the panel; false or null shows it.
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder, item)
            } else {
                showFloatPanel(holder, item)
            }
        }
    }

    /** 隐藏浮动面板 */
    private fun hideFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        // Reset to false so the next root click shows the panel again.
        holder.itemView.tag = false
    }

    /** 封面图加载完成后的回调 */
    private fun onFirstImageLoaded(view: ImageView, item: WallPaperBean) {

    }

    /** 附加内容绑定，当前样式无额外内容 */
    private fun bindExtra(holder: BaseViewHolder, item: WallPaperBean) {

    }

}
