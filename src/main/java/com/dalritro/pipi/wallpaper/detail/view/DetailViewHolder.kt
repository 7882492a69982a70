/*
 * Holds the views of one detail page, looked up once when the holder is created, so binding code
 * can reach the player view, action buttons, counts, texts and image without searching again. It
 * also carries a nullable media player and a ready flag, which start as null and true, and nothing
 * here changes them.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvalia.ydzmbz.R
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 *
 * @Type DetailViewHolder
 * @Desc 详情界面使用的ViewHolder
 */
public class DetailViewHolder public constructor(itemView: View) :
    BaseViewHolder(itemView) {
    public var mediaPlayer: MediaPlayer? = null
    /**
     * Each lookup is stored in a non-null property, so a layout without any one of these ids makes
     * construction throw.
     */
    public val surfaceView: StyledPlayerView = itemView.findViewById(R.id.surfaceView)
    public val setWallpaperButton: View = itemView.findViewById(R.id.tvSetWallpaper)
    public val downloadButton: View = itemView.findViewById(R.id.ivDownload)
    public val likeButton: View = itemView.findViewById(R.id.ivLike)
    public val collectButton: View = itemView.findViewById(R.id.ivCollect)
    public val likeCountText: TextView = itemView.findViewById(R.id.tv_like_count)
    public val collectText: TextView = itemView.findViewById(R.id.tvCollect)
    public val authorText: TextView = itemView.findViewById(R.id.tv_author)
    public val descText: TextView = itemView.findViewById(R.id.tvDesc)
    public val detailImage: ImageView = itemView.findViewById(R.id.ivDetail)
    public var ready: Boolean = true

}
