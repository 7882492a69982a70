/*
 * Drives the header of a theme detail screen: a horizontal, snapping carousel of preview images
 * with a row of index dots that follows the current page, and a wallpaper preview that either
 * loops a muted video through ExoPlayer into a TextureView or shows a still image through Glide.
 * Both adapters get the same carousel list, so there is one dot for each page. When scrolling
 * stops, the carousel listener moves the dot selection. When the video size is reported, the
 * player listener reshapes the texture. The player is freed only by releasePlayer, not by
 * onRelease.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseHeaderView
import com.google.android.exoplayer2.ExoPlayer
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize
class ThemeDetailHeaderView(
    var activity: AppCompatActivity,
    var rootView: View,
    themeBean: ThemeBean,
) : BaseHeaderView() {

    /**
     * Built on first access. It repeats the single media item, starts as soon as it is prepared,
     * and plays with volume 0.
     */
    private val exoPlayer by lazy {
        ExoPlayer.Builder(activity).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            setPlayWhenReady(true)
            setVolume(0f)
        }
    }

    private val previewAdapter by lazy { Adapter() }
    private val indexAdapter by lazy { IndexAdapter() }

    var themeBean = themeBean

    /**
     * Property initializers and init blocks run in declaration order, so themeBean and the lazy
     * delegates above are already set when execute runs.
     */
    init {
        execute()
    }

    override fun bindListeners() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Under PagerSnapHelper, the first completely visible item after settling
                        // is the snapped page. If none is fully visible this yields
                        // RecyclerView.NO_POSITION (-1), so no dot matches and all render dim.
                        val lastVisibleItemPosition =
                            (rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager
                                    as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

                        indexAdapter.setSelectedIndex(lastVisibleItemPosition)
                        // A full rebind is used because every dot's look depends on comparing its
                        // own position with selectedIndex, so both the old and the new dot must
                        // redraw.
                        indexAdapter.notifyDataSetChanged()
                    }
                }
            }
        })

        exoPlayer.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)

                val videoWidth = videoSize.width.toFloat()
                val videoHeight = videoSize.height.toFloat()

                val textureView = rootView.findViewById<TextureView>(R.id.playerView)
                if (textureView != null) {
                    val viewWidth = textureView.measuredWidth.toFloat()
                    val viewHeight = textureView.measuredHeight.toFloat()

                    // The measured view size is paired with the decoded video size so the video
                    // keeps its aspect ratio instead of stretching.
                    textureView.updateTextureTransform(viewWidth, viewHeight, videoWidth, videoHeight)
                }
            }
        })
    }

    override fun bindData() {
        // A null list leaves both adapters untouched.
        themeBean.carousels?.let {
            previewAdapter.setList(it)
            indexAdapter.setList(it)
        }
    }

    fun updateWallpaper(bean: ThemeWallpaperBean) {
        // wpType 0 takes the video path; any other value shows a still image.
        if (bean.wpType == 0) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE

            exoPlayer.setMediaItem(MediaItem.fromUri(bean.wpUrl))
            exoPlayer.prepare()
            exoPlayer.play()
        } else {
            // The player is paused rather than released so a later video wallpaper can reuse it.
            exoPlayer.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE

            // Custom wallpapers have their string parsed into a Uri before loading, while others
            // are handed to Glide as a plain string.
            if (bean.isCustom) {
                ImageLoader3.with(activity).load(Uri.parse(bean.wpUrl))
                    .into(rootView.findViewById(R.id.imgStatic))
            } else {
                ImageLoader3.with(activity).load(bean.wpUrl)
                    .into(rootView.findViewById(R.id.imgStatic))
            }
        }
    }

    /**
     * Scales the video to cover the view while keeping its aspect ratio, cropping the overflow.
     */
    private fun TextureView.updateTextureTransform(
        viewWidth: Float,
        viewHeight: Float,
        videoWidth: Float,
        videoHeight: Float,
    ) {
        try {
            val matrix = Matrix()

            val viewRatio = viewWidth / videoWidth
            val screenRatio = viewHeight / videoHeight

            val scaleSize: Float

            // This undoes the default stretch-to-view, leaving the content at its native pixel
            // size.
            matrix.postScale(
                videoWidth / viewWidth,
                videoHeight / viewHeight,
            )

            // Example: view 1080x1920, video 1920x1080 gives viewRatio 0.5625 and screenRatio
            // 1.778. Height is the tighter fit, so scaling by 1.778 makes the video 3413x1920.
            // Shifting x by (1080-3413)/2 = -1167 then centers it and crops the sides.
            if (viewRatio < screenRatio) {
                scaleSize = screenRatio
                matrix.preScale(scaleSize, scaleSize)
                matrix.postTranslate((viewWidth - videoWidth * scaleSize) / 2, 0f)
            } else {
                scaleSize = viewRatio
                matrix.preScale(scaleSize, scaleSize)
                matrix.postTranslate(0f, (viewHeight - videoHeight * scaleSize) / 2)
            }

            setTransform(matrix)
            // Requests a redraw so the new transform appears.
            postInvalidate()
        } catch (e: kotlin.Exception) {
        }
    }

    override fun initViews() {
        // Routes player output into the TextureView before any media item is set.
        exoPlayer.setVideoTextureView(rootView.findViewById(R.id.playerView))

        /**
         * 模拟viewPager： 每次只显示一个item
         */
        val pagerSnapHelper = PagerSnapHelper()
        // The snap helper settles every fling on one item, which is what lets the first fully
        // visible position act as a page index.
        pagerSnapHelper.attachToRecyclerView(rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = previewAdapter
        }
        // Sets the preload threshold for the load-more module to 3 items before the end of the
        // list.
        previewAdapter.loadMoreModule.preLoadNumber = 3

        rootView.findViewById<RecyclerView>(R.id.rcvIndex).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = indexAdapter
        }
    }

    fun releasePlayer() {
        // Because the player is lazy, calling this before any other use builds a player only to
        // release it.
        exoPlayer.release()
    }

    override fun onRelease() {

    }

    inner class Adapter
        : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list), LoadMoreAdapter {

        override fun convert(holder: BaseViewHolder, bean: PreImgBean) {
            ImageLoader3.with(context).load(bean.url)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
    }

    inner class IndexAdapter
        : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index) {

        // Starts at 0, so the first dot is lit before any scroll.
        private var selectedIndex: Int = 0

        fun setSelectedIndex(index: Int) {
            selectedIndex = index
        }

        val selectedIndex1: Int
            get() = selectedIndex

        override fun convert(holder: BaseViewHolder, bean: PreImgBean) {
            // The selected dot gets the opaque circle and every other dot gets the translucent
            // one.
            val adapterPosition = holder.layoutPosition
            if (selectedIndex == adapterPosition) {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }
    }
}
