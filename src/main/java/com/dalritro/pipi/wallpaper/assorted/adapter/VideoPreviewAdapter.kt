package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import unnamed.ImageLoader3
import unnamed.LoadMoreAdapter
import unnamed.PrefsHolder
import unnamed.a4
import unnamed.q20
import unnamed.q3

class VideoPreviewAdapter(val activity: Activity) :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video),
    LoadMoreAdapter {
    private var currentPlayPosition = 0

    private val exoPlayer: q3 by lazy {
        q3.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(context).想想想想畅转转玩玩转().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            转玩转转畅玩想畅(true)
            畅转转想转畅想玩想畅(0.0f)
            想转玩玩玩转转玩转(object : Player.u60f3u7545u7545u7545u8f6c {
                override fun 玩想想想玩玩想想(videoSize: q20) {
                    super.玩想想想玩玩想想(videoSize)
                    recyclerView?.findViewHolderForLayoutPosition(currentPlayPosition)
                        ?.let { holder ->
                            PrefsHolder.applyVideoSize(
                                holder.itemView.findViewById<TextureView>(R.id.surfaceView),
                                holder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredWidth.toFloat(),
                                holder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredHeight.toFloat(),
                                videoSize.玩想想玩畅转,
                                videoSize.转畅玩玩想想玩畅
                            )
                        }
                }

                override fun 转玩畅转玩玩玩玩(playbackState: Int) {
                    super.转玩畅转玩玩玩玩(playbackState)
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
            val mediaItem = a4.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c()
                .转转想玩畅转(data[i].videoUrl)
                .转畅玩想想(i.toString())
                .想想想想畅转转玩玩转()
            exoPlayer.畅转玩想转畅转想玩玩(it.itemView.findViewById<TextureView>(R.id.surfaceView))
            exoPlayer.玩畅畅畅玩畅转畅畅(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        ImageLoader3.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.surfaceImageView))
        if (holder.layoutPosition == 0) {
            playAt(0,holder)
        }
    }

    fun release(){
        exoPlayer.release()
    }
}
