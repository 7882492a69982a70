/*
 * A bound service whose binder owns a looping, muted ExoPlayer and an overlay TextureView. show
 * adds the view to the window manager and plays the cached wallpaper's downloaded file into it.
 * hideWindow pauses playback and removes the view but keeps the player. destroy does both and then
 * releases the player. The service goes foreground on creation and destroys its binder on
 * teardown.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.TextureView
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import unnamed.DecorateController
import unnamed.StringDecoder
import com.google.android.exoplayer2.MediaItem as VideoItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

/**
 * Draws the chosen decoration (a video wallpaper) over the screen, see-through at the alpha the user
 * chose and letting every touch through, while the decorated app is in front.
 */
class DecorateService : Service() {

    private var binder: DecorateBinder? = null

    /**
     * Each bind makes a new binder and keeps only the latest, which is the one onDestroy tears
     * down.
     */
    override fun onBind(intent: Intent): IBinder? {
        binder = DecorateBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.destroy()
    }

    inner class DecorateBinder : Binder() {
        private var decorView: TextureView? = null

        private val winManager by lazy {
            getSystemService(StringDecoder.decode("")) as WindowManager
        }

        /**
         * Created on first use and shared by every show. Repeat mode 1, ExoPlayer's repeat-one,
         * loops the file; volume 0 mutes it; playWhenReady starts playback once prepared.
         */
        private val player: VideoPlayer by lazy {
            VideoPlayer.Builder(this@DecorateService).build().apply {
                setRepeatMode(1)
                setVolume(0F)
                setPlayWhenReady(true)
            }
        }

        /**
         * Built afresh on each show, so an alpha changed in DecorateController reaches only the
         * next window, not one already shown. API 26 and up use TYPE_APPLICATION_OVERLAY; older
         * releases use TYPE_PHONE.
         */
        private fun windowParams() = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.TRANSLUCENT
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            alpha = DecorateController.getAlpha()
        }

        fun isShowing(): Boolean = decorView != null

        /**
         * Returns without drawing when already showing, when no wallpaper is cached, or when its
         * file has not been downloaded. show never starts a download itself.
         */
        fun show() {
            if (isShowing()) return
            val wallpaper = DecorateController.getCachedWallpaper() ?: return
            val file = File(WallPaperModuleHelper.getWallpaperFilePath(this@DecorateService, wallpaper))
            if (!file.exists()) return
            try {
                val view = TextureView(this@DecorateService)
                winManager.addView(view, windowParams())
                // Set only after addView succeeds, so isShowing stays false when the window cannot
                // be added.
                decorView = view
                player.setVideoTextureView(view)
                player.setMediaItem(VideoItem.fromUri(android.net.Uri.fromFile(file)))
                player.prepare()
                player.play()
            } catch (e: Exception) {
                // no overlay permission: nothing is drawn
                decorView = null
            }
        }

        /**
         * Pausing instead of releasing lets a later show reuse the player. runCatching swallows a
         * removeView failure, and decorView is cleared either way.
         */
        fun hideWindow() {
            player.pause()
            decorView?.let { runCatching { winManager.removeView(it) } }
            decorView = null
        }

        /**
         * Removes the window before releasing the player, which cannot be used again afterwards.
         */
        fun destroy() {
            hideWindow()
            player.release()
        }
    }
}
