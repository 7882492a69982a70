/*
 * Binds each detail page for a self-made dynamic wallpaper. convert fills the page and wires its
 * buttons, then records the holder and bean in itemStore.holders under the holder's layout
 * position, so onPageSelected can find the page again by that position. The still image is loaded
 * with Glide into ivDetail, and the player view is set to zoom with no controls. The clFloat
 * overlay and itemView.tag act as one flag: tag true means the overlay is shown, and tapping
 * flRoot flips both together.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.Glide as ImageLoader3
import unnamed.WallPaperItem2
import unnamed.WallPaperVideoPresenter

/**
 * 说明: 自己制作的动态壁纸
 */
class Detail4DynamicMakeAdapter(
    activity: AppCompatActivity,
    shareUrl: String?,
    var itemStore: WallPaperVideoPresenter
) : BaseDetailAdapter(
    activity,
    0,
    shareUrl,
    R.layout.layout_wallpaper_detail_4_dynamic_make
) {

    /**
     * Views and listeners are set before the holder is registered, so anything reading
     * itemStore.holders gets a bound page.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindItem(holder, item)
        bindClickListeners(holder, item)

        // The key is layoutPosition, the same number onPageSelected looks up, so the pager's page
        // index and the adapter position must match.
        itemStore.holders.put(
            holder.layoutPosition,
            WallPaperItem2(holder, item)
        )
    }

    override fun onPageSelected(position: Int) {
        try {
            // The cast throws when no WallPaperItem2 is stored at position, and the empty catch
            // then leaves the page as it is.
            val it = itemStore.holders[position] as WallPaperItem2
            bindPlaceholder(it.holder, it.bean)
        } catch (e: Exception) {
        }
    }

    private fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {

        // Showing the overlay first sets tag to true, so a recycled view does not keep the hidden
        // state from an earlier item.
        showFloat(holder, item)

        bindPlaceholder(holder,item)

        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader3.with(activity)
            .load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindPlaceholder(holder: BaseViewHolder, item: WallPaperBean) {

    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clDecorate)
            .setOnClickListener {
                openDecorate(holder, item)
            }

        holder.itemView.findViewById<ConstraintLayout>(R.id.clCharge)
            .setOnClickListener { onChargeClick(holder, item) }

        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper)
            .setOnClickListener { onSetWallpaperClick(holder, item) }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if (holder.itemView.tag == true) {
                hideFloat(holder, item)
            } else {
                showFloat(holder, item)
            }
        }
    }

    private fun showFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

}
