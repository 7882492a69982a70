/*
 * Base list adapter in which every row can play video through one shared ExoPlayer that loops the
 * current item. convert asks the subclass's createPlayItem for a VideoHolderData and stores it in
 * holderMap by layout position. playItem looks up the entry for currentPlayPosition, picks either
 * the local file or the remote URL (queueing a download as well), and moves the player onto that
 * row's StyledPlayerView. playerViewRef holds the previously bound view weakly so the player can
 * be detached from it first, and release2 frees the player and cancels downloads.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Downloader
import com.google.android.exoplayer2.ExoPlayer
import unnamed.HolderMapProvider
import com.google.android.exoplayer2.MediaItem
import unnamed.VideoHolderData
import java.io.File
import java.lang.ref.WeakReference

abstract class BasePlayListAdapter<T>(layoutResId: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId),
    HolderMapProvider {


        /**
         * Built on first access with the adapter's context. REPEAT_MODE_ONE loops the current
         * item, and the listener is given this adapter.
         */
        val player: ExoPlayer by lazy {
            ExoPlayer.Builder(context).build().apply {
                repeatMode = ExoPlayer.REPEAT_MODE_ONE
                addListener(ExoPlayerListener(this@BasePlayListAdapter))
            }
        }

        /**
         * 下载器
         */
        val downloader = Downloader()

        /**
         * 填充列表
         */
        override fun convert(holder: BaseViewHolder, item: T) {
            // Keyed by layoutPosition, so binding a holder at a position adds or replaces that
            // position's entry.
            holderMap[holder.layoutPosition] = createPlayItem(holder, item)
        }

        /**
         * 视频播放器工具Map
         */
        override val holderMap: HashMap<Int, VideoHolderData> = HashMap()

        /**
         * 播放视频
         */
        fun playItem() {
            //先停止播放
            player.pause()

            //再停止其他视频
            stopOtherPlayers()


            //当前播放的视频位置
            val curPlayPosition = currentPlayPosition()

            // Nothing plays when the current position has no stored entry.
            val data = holderMap[curPlayPosition] ?: return

            val videoLocalPath = data.videoLocalPath
            val playUrl = data.playUrl
            val holder = data.holder
            val videoFile = File(videoLocalPath)
            // An existing local file plays directly. Otherwise, if a local path is set, the file
            // is queued for download to that path and the remote URL is played in the meantime.
            // With no local path nothing plays.
            val path = when {
                videoFile.exists() -> Uri.fromFile(videoFile)
                !TextUtils.isEmpty(videoLocalPath) -> {
                    downloader.enqueue(DownloadTask(videoLocalPath, playUrl))
                    Uri.parse(playUrl)
                }

                else -> null
            }
            if (path == null) return
            player.prepare()
            val surfaceView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            //  先清除旧player
            playerViewRef?.get()?.player = null
            //  再赋新player
            playerViewRef = WeakReference(surfaceView)
            // Clearing the old view's player before binding the new view keeps the shared player
            // attached to one surface.
            surfaceView.player = player

            player.setMediaItem(MediaItem.fromUri(path))

        }

        private var playerViewRef: WeakReference<StyledPlayerView>? = null

        /**
         * 暂停播放
         */
        fun pause2() {
            player.pause()
        }

        /**
         * 重新开始播放
         */
        fun play2() {
            player.play()
        }

        /**
         * 销毁资源
         */
        fun release2() {
            // Any exception is printed and not rethrown. If player.release throws, the reference
            // and the downloads are left as they are.
            try {
                player.release()
                playerViewRef = null
                downloader.cancelAll()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }




        abstract fun createPlayItem(
            holder: BaseViewHolder,
            item: T
        ): VideoHolderData


        /**
         * 取消静音
         */
        fun unmute() {
            // ExoPlayer volume runs from 0 to 1. This sets full volume and leaves playback state
            // unchanged.
            player.volume = 1f
        }

        /**
         * 静音
         */
        fun mute() {
            player.volume = 0f
        }

        /**
         * Only this class can assign it, while clearCurrentWallpaper lets callers reset it to
         * null.
         */
        var currentWallpaper : WallPaperBean?  = null
            private set


        var currentVideoUrl: String? = ""

        /**
         * 清除壁纸
         */
    fun clearCurrentWallpaper() {
        currentWallpaper = null

    }





}
