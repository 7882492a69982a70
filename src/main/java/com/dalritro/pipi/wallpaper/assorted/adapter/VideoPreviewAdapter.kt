/*
 * Lists wallpaper previews, loading each cover image with Glide, while one shared ExoPlayer plays
 * a single video at a time. playAt points that player at the chosen row's TextureView and records
 * the position, and the size listener later uses that position to find the same row and fit the
 * video to its surface. Binding row 0 starts playback by itself; the owner calls playAt for the
 * other rows and release when done.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import unnamed.PrefsHolder
import com.google.android.exoplayer2.MediaItem as a4
import com.google.android.exoplayer2.video.VideoSize as q20
import com.google.android.exoplayer2.ExoPlayer as q3

class VideoPreviewAdapter(val activity: Activity) :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video),
    LoadMoreAdapter {
    /**
     * The row that currently holds the player's surface, changed only when playAt finds a holder.
     */
    private var currentPlayPosition = 0

    /**
     * Built on first use: muted, looping the current item and set to play when ready.
     */
    private val exoPlayer: q3 by lazy {
        q3.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            setPlayWhenReady(true)
            setVolume(0.0f)
            addListener(object : Player.Listener {
                override fun onVideoSizeChanged(videoSize: q20) {
                    super.onVideoSizeChanged(videoSize)
                    // If that row is off screen or not laid out, no holder is found and the resize
                    // is skipped.
                    recyclerView?.findViewHolderForLayoutPosition(currentPlayPosition)
                        ?.let { holder ->
                            PrefsHolder.applyVideoSize(
                                holder.itemView.findViewById<TextureView>(R.id.surfaceView),
                                holder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredWidth.toFloat(),
                                holder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredHeight.toFloat(),
                                videoSize.width,
                                videoSize.height
                            )
                        }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    if (playbackState== Player.STATE_READY){
                        exoPlayer.play()
                    }
                }
            })
        }
    }

    fun playAt(i:Int,holder: BaseViewHolder?=null) {
        (holder?: recyclerView?.findViewHolderForLayoutPosition(i))?.let {
            currentPlayPosition = i
            val mediaItem = a4.Builder()
                .setUri(data[i].videoUrl)
                .setMediaId(i.toString())
                .build()
            // Moving the surface to the new row's view detaches it from the previous row, so only
            // one row shows video.
            exoPlayer.setVideoTextureView(it.itemView.findViewById<TextureView>(R.id.surfaceView))
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        ImageLoader3.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.surfaceImageView))
        // Passes the holder being bound, so the first row starts playing without a lookup.
        if (holder.layoutPosition == 0) {
            playAt(0,holder)
        }
    }

    fun release(){
        // Releases the one shared player; the lazy property keeps returning that same instance
        // afterward.
        exoPlayer.release()
    }
}
