/*
 * Binds each guest detail page. convert sets up the view, wires the set-wallpaper button and the
 * root tap, then records the holder and bean in itemStore.holders under the holder's layout
 * position. The wallpaper image goes into ivDetail through Glide, and the player view is set to
 * zoom with no controls. itemView.tag mirrors the visibility of the constraint Group: true when
 * shown, false when gone.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.AppStateManager as AppRelauncher
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder
import unnamed.WallPaperItem2
import unnamed.WallPaperVideoPresenter

/**
 * 说明: 游客壁纸详情界面adapter
 */
class Detail4GuestAdapter(
    activity: AppCompatActivity,
    var itemStore: WallPaperVideoPresenter,
) : BaseDetailAdapter(
    activity,
    0,
    StringDecoder.decode(""),
    R.layout.layout_wallpaper_detail_4_guest
) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindContent(holder, item)
        bindClickListeners(holder, item)
        this.itemStore.holders.put(
            holder.layoutPosition,
            WallPaperItem2(holder, item)
        )
    }

    /**
     * In this adapter the handler ignores its holder, bean and locked flag and only asks
     * AppRelauncher to relaunch the app from the activity.
     */
    override fun onSetWallpaperClick(helper: BaseViewHolder, item: WallPaperBean, locked: Boolean) {
        AppRelauncher.relaunchApp(activity)
    }

    private fun bindContent(holder: BaseViewHolder, item: WallPaperBean) {
        // This runs first so every rebind starts with the group shown and tag true, whatever state
        // the recycled view held before.
        showGroup(holder, item)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            // RESIZE_MODE_ZOOM fills the view and crops the video to keep its aspect ratio, and
            // useController false hides the playback controls.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        ImageLoader3.with(activity)
            .load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            onSetWallpaperClick(holder, item)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Any tag other than true counts as hidden, so a tap then shows the group.
            if (holder.itemView.tag == true) {
                hideGroup(holder, item)
            } else {
                showGroup(holder, item)
            }
        }
    }

    private fun showGroup(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    private fun hideGroup(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }

}
