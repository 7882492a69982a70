/*
 * Shows a full-screen preview of a theme: a wallpaper background plus the theme's first carousel
 * image on top. initPresenter copies the wallpaper and theme beans from the intent extras, and
 * initViews reads those fields. A wpType of 0 routes to muted looping video through the lazily
 * built ExoPlayer; 1 routes to a still image. The player is released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder
import com.google.android.exoplayer2.MediaItem as a4
import com.google.android.exoplayer2.ExoPlayer as q3

class ThemePreViewAct :  BaseActivity(){

    var wallpaperBean:ThemeWallpaperBean? = null
    var themeBean:ThemeBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_pre_view
    }

    override fun initPresenter() {
        super.initPresenter()

        // The is-check covers both a missing extra and one of another type, leaving the field null
        // in either case.
        intent.getSerializableExtra(EXTRA_WALLPAPER).let {
            if (it is ThemeWallpaperBean){
                wallpaperBean = it
            }
        }

        intent.getSerializableExtra(ThemeDetailAct.themeBeanExtraKey).let {
            if (it is ThemeBean){
                themeBean = it
            }
        }

    }

    override fun bindBackButton() {
        super.bindBackButton()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v->
            onCloseClick(v)
        }
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    /**
     * playWhenReady was set when the player was built, so playback starts as soon as prepare
     * completes.
     */
    private fun loadVideo(bean: ThemeWallpaperBean){

        val mediaItem = a4.fromUri(bean.wpUrl)

        exoPlayer.setMediaItem(mediaItem)

        exoPlayer.prepare()
    }

    private fun loadImageWallpaper(bean: ThemeWallpaperBean){

        // Custom wallpapers pass wpUrl as a parsed Uri; all others pass the raw string to the
        // image loader.
        if (bean.isCustom){
            ImageLoader3.with(this).load(Uri.parse(bean.wpUrl)).into(findViewById(R.id.imgThemeBg))
        }else{
            ImageLoader3.with(this).load(bean.wpUrl).into(findViewById(R.id.imgThemeBg))
        }

    }

    override fun initViews() {
        super.initViews()

        wallpaperBean?.let {

            // Any wpType other than 0 or 1 leaves both views as the layout defines them.
            when(it.wpType) {
                //视频
                0->{
                    // The controller is hidden and zoom mode crops the video to fill the view.
                    findViewById<StyledPlayerView>(R.id.playerView)?.let { playerView->
                        playerView.visibility = View.VISIBLE
                        playerView.useController = false
                        playerView.resizeMode = (AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
                        playerView.player = exoPlayer
                    }
                    findViewById<ImageView>(R.id.imgThemeBg).visibility = View.GONE

                    loadVideo(it)
                }
                //图片
                1->{
                    findViewById<ImageView>(R.id.imgThemeBg).visibility = View.VISIBLE
                    findViewById<StyledPlayerView>(R.id.playerView)?.let { playerView->
                        playerView.visibility = View.GONE

                    }
                    loadImageWallpaper(it)
                }
            }

        }
        themeBean?.let {
            // Only the first carousel entry is used; a null or empty list leaves imgThemePre
            // unloaded.
            it.carousels?.takeIf { it.size  > 0 }?.let { carousels->
                val url = carousels[0].url
                ImageLoader3.with(this).load(url).into(findViewById(R.id.imgThemePre))
            }
        }



    }



    /**
     * Repeat mode 1 is the player's repeat-one mode, so the single item loops. Volume 0 mutes it.
     */
    val exoPlayer: q3 by lazy {
        q3.Builder(this).build().apply {
            setRepeatMode(1)
            setPlayWhenReady(true)
            setVolume(0.0f)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading the lazy property here builds a player if the image path never did, then
        // releases it.
        exoPlayer.release()
    }

    companion object{
        /**
         * Exposed as a plain static field for Java callers building the intent.
         */
        @JvmField
        val EXTRA_WALLPAPER: String = StringDecoder.decode("")
    }

}
