/*
 * Binds each popular wallpaper item to a row that shows its like count and preview image, and
 * builds a looping video player for it. Each bind calls startVideoPlayback, which replaces the
 * single player field with a new player. That player's listener swaps the preview image for the
 * video view once playback becomes ready. releasePlayer pauses, releases and clears whichever
 * player the field holds.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder

/**
 * Rows use the item_popular_recommend layout, and the adapter starts with null data.
 */
class PopularRecommendAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend, null) {

    /**
     * Each bind overwrites this field, so releasePlayer reaches only the most recently created
     * player.
     */
    private var player: ExoPlayer? = null
    private val logTag = StringDecoder.decode("")



    /**
     * Playback does not start here: play() runs in the STATE_READY branch of the listener below,
     * which keeps this row's holder.
     */
    private fun startVideoPlayback(holder: BaseViewHolder, bean: WallPaperBean) {
        player = ExoPlayer.Builder(context).build()
        player?.repeatMode = Player.REPEAT_MODE_ONE

        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.printLog(StringDecoder.decode(""))
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.printLog(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> Tag.printLog(StringDecoder.decode(""))
                    Player.STATE_BUFFERING -> Tag.printLog(StringDecoder.decode(""))
                    // Until this state is reached the preview image stays visible, so a video that
                    // never becomes ready leaves the image showing.
                    Player.STATE_READY -> {
                        Tag.printLog(StringDecoder.decode(""))
                        // Once ready, show the video view in place of the preview image and start playing
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).setUseController(false)
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).visibility = View.VISIBLE
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).player = player
                        player?.play()
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility = View.GONE
                    }
                    Player.STATE_ENDED -> Tag.printLog(StringDecoder.decode(""))
                }
            }

        })

        // If videoUrl is null, !! throws a NullPointerException here, after the player has already
        // been built and given its listener.
        Tag.printLog( StringDecoder.decode("") + bean.videoUrl!!)
        val mediaItem = MediaItem.fromUri(bean.videoUrl!!)

        // 设置媒体项目
        player?.setMediaItem(mediaItem)
        player?.setRepeatMode(2)
        val freeUnlocked = WallPaperModuleHelper.isFreeUnlocked()
        Log.d(logTag, StringDecoder.decode("")+freeUnlocked)
        // The video is muted when free unlock is active and plays at full volume otherwise.
        if(freeUnlocked){
            player?.volume = 0f
        }else{
            player?.volume = 1f
        }

        // Without prepare the player never leaves STATE_IDLE, so the ready branch that shows the
        // video never runs.
        player?.prepare()
    }

    /**
     * The safe calls make this a no-op when no player exists, and clearing the field lets the next
     * bind build a fresh player.
     */
    fun releasePlayer() {
        player?.pause()
        player?.release()
        player = null
    }

    override fun convert(holder: BaseViewHolder, bean:WallPaperBean) {
        // 初始化UI本身
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text = bean.likeNumStr+ StringDecoder.decode("")
        // Glide loads the preview asynchronously, and the image stands in for the video until the
        // player is ready.
        ImageLoader3.with(context).load(bean.wallpaperImg).into(holder.itemView.findViewById(R.id.popularRecommendImage))

        startVideoPlayback(holder, bean)
        Tag.printLog(StringDecoder.decode("") + holder.itemId)
    }
}
