/*
 * Previews and applies a video wallpaper using a lazily built ExoPlayer. initListeners sets up
 * looping, binds the player to playerView once playback is ready, and prepares the media at the
 * passed path. onStart and onStop play and pause the player, and onDestroy stops and releases it.
 * saveVideoToFile copies the source under getSavedFileName and calls the base save only when the
 * copy succeeds. startDownload calls setUserMadeWallpaper with request code 500. onActivityResult
 * for 500 shows the success dialog when the video wallpaper is active.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.content.Intent
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import java.io.File
import java.io.IOException
import kotlinx.android.synthetic.main.activity_make_video.*
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.lxj.xpopup.XPopup
import unnamed.PrefsHolder
import unnamed.StringDecoder

open class MakeVideoActivity : MakeBaseActivity() {
    override val savePath: String
        get() = StringDecoder.decode("")
    override val makeType: Int
        get() = 0
    override val taskId: String
        get() = StringDecoder.decode("")
    override val category: String
        get() = StringDecoder.decode("")

    /**
     * The player is created on the first read of exoPlayer, with this activity as its context.
     */
    private val exoPlayerLazy: Lazy<ExoPlayer> = lazy {
        ExoPlayer.Builder(this).build()
    }
    val exoPlayer: ExoPlayer
        get() = exoPlayerLazy.value

    /**
     * A subclass that sets this to false makes the ready state only start playback, without
     * binding playerView or changing its controller or resize mode.
     */
    open var isPlayerReady = true

    open val playerView: StyledPlayerView
        get() = makeVideoPlayer

    override fun initListeners() {
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        exoPlayer.addListener(object : Player.Listener {


            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    //准备状态，切换到播放器上
                    Player.STATE_READY -> {
                        if (isPlayerReady) {
                            playerView.useController = false
                            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            playerView.player = exoPlayer
                        }
                        // This runs on every change to READY, so playback resumes after buffering
                        // as well as after the first prepare.
                        exoPlayer.play()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // Errors only show a short toast; playback is not retried here.
                Toast.makeText(
                    applicationContext,
                    StringDecoder.decode(""),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        // The !! throws if wallpaperParams or its path is null, before any media is set.
        val mediaItem: MediaItem = MediaItem.fromUri(wallpaperParams?.path!!)
        exoPlayer.setMediaItem(mediaItem)
        // This is applied after the REPEAT_MODE_ONE above, so this value is the one in effect when
        // prepare runs.
        exoPlayer.setRepeatMode(2)
        // 准备
        exoPlayer.prepare()
    }

    @Throws(IOException::class)
    override fun saveVideoToFile() {
        val savePath =
            this.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath +
                    File.separator + getSavedFileName()
        // If the copy returns false, onSaveFailed runs and the base save is skipped.
        if (PrefsHolder.copyFile(wallpaperParams?.path, savePath)) {
            Tag.logWithDefaultTag(StringDecoder.decode("") + savePath)
            super.saveVideoToFile()
        } else {
            onSaveFailed()
        }
    }

    override fun startDownload() {
        // The check runs before the request, so a video wallpaper that is already active shows the
        // success dialog and the request is still issued.
        if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, taskId))
                .show()
        }
        // 500 is the request code that onActivityResult matches when the result comes back.
        WallPaperModuleHelper.setUserMadeWallpaper(
            this,
            getSavedFileName(),
            500
        )
    }

    override fun onStart() {
        super.onStart()
        exoPlayer.play()
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.stop()
        // After release the player must not be used again; onStart is not expected to follow
        // onDestroy.
        exoPlayer.release()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            500 -> {
                if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
                    Log.e(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )

                    XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .asCustom(
                            MakeWallpaperSetUpDialog(
                                this,
                                SetUpDialogType.success,
                                null,
                                taskId
                            )
                        )
                        .show()
                }
            }
        }
    }

    /**
     * saveVideoToFile and startDownload both call this, so the copied file and the requested
     * wallpaper share one name. The name is the wallpaper id, then three decoded pieces, then the
     * extension for mimeType; for example, video/mp4 gives mp4.
     */
    fun getSavedFileName(): String {
        val extension =
            MimeTypeMap.getSingleton().getExtensionFromMimeType(wallpaperParams?.mimeType)
        return StringBuffer(wallpaperParams?.id)
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .append(extension)
            .toString()
    }

    override val sourceName: String
        get() = StringDecoder.decode("")
    override val filePrefix: String
        get() = StringDecoder.decode("")
    /**
     * 50 MiB, which is 52,428,800 bytes; the Int product stays below Int.MAX_VALUE before it is
     * widened to Long.
     */
    override val maxSize: Long
        get() = (1024 * 1024 * 50).toLong()
    override fun getLayoutId(): Int = R.layout.activity_make_video

}
