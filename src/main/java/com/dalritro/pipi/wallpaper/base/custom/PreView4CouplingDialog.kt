/*
 * Shows a full-screen popup that previews a wallpaper's video behind a LockView. The video is
 * prepared paused and starts only when the lock is swiped away. While the popup is shown, the
 * WallPaperVideoPresenter is paused, and it resumes on dismiss. Lifecycle stop pauses the preview,
 * and start replays it only once unlocked. Close and clSetCp both track an event and dismiss;
 * clSetCp also passes 1 to the dismiss callback. The player is built lazily and released in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.Callback3
import unnamed.EventTracker
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder
import unnamed.WallPaperVideoPresenter

class PreView4CouplingDialog(
    context: Context,
    var wallPaperBean: WallPaperBean,
    var mediaPlayerHelper: WallPaperVideoPresenter
) : BaseFullScreenPopupView(context) {
    var mContext: Context = context
    /**
     * Stays true until the lock is swiped away; onStartEvent reads it so that returning to the
     * foreground replays video only after unlock.
     */
    var isLock = true
    /**
     * Built on first access, which is either the posted setupPlayerView or the unlock callback.
     */
    private val exoPlayer: ExoPlayer by lazy {
        val q = ExoPlayer.Builder(this@PreView4CouplingDialog.context).build().also {
            // loop the video
            it.setRepeatMode(1)
            val path = WallPaperModuleHelper.getWallpaperPathForBean(mContext, wallPaperBean)
            val f = File(path)
            // Source priority is the saved wallpaper file if it exists, then videoUrl if
            // non-empty, then downloadUrl; with no file and an empty videoUrl, downloadUrl is
            // played.
            val p = if(f.exists()) {
                Uri.fromFile(f)
            }else {
                val url = wallPaperBean.videoUrl
                if (!TextUtils.isEmpty(url)) {
                    Uri.parse(url)
                } else {
                    Uri.parse(wallPaperBean.downloadUrl)
                }
            }
            val mediaItem: MediaItem = MediaItem.fromUri(p)
            it.setMediaItem(mediaItem)
            // Prepared but paused so that the media is ready under the lock, and play is called
            // only on unlock.
            it.prepare()
            it.pause()
        }
        return@lazy q
    }


    private var dismissCallback: Callback3<Int>? = null

    /**
     * Returns this so it can be chained after construction; only the clSetCp click invokes the
     * callback.
     */
    fun withDismissCallback(l: Callback3<Int>?): PreView4CouplingDialog {
        this.dismissCallback = l
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<StyledPlayerView>(R.id.playerView)?.run {
            // Posted, so the player view is bound after onCreate finishes rather than inside it.
            post {
                setupPlayerView(this@PreView4CouplingDialog)
            }
        }
        findViewById<LockView>(R.id.lockView).setWallPaperBean(wallPaperBean)
        findViewById<LockView>(R.id.lockView).setDismissListener(object : Callback3<Int> {
            override fun call(t: Int) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // Recording the unlock lets later lifecycle starts resume playback.
                isLock = false
                exoPlayer.play()
            }
        })
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(this)
        }
        findViewById<ConstraintLayout>(R.id.clSetCp).setOnClickListener {
            onSetCpClick(this)
        }
    }

    override fun onShow() {
        super.onShow()
        mediaPlayerHelper.pause()
        // A companion field, so a single flag is shared by every instance; isShowing reads it.
        shown = true
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the player, then detaches it from the view so the view no longer
        // holds the released instance.
        exoPlayer.stop()
        exoPlayer.release()
        findViewById<StyledPlayerView>(R.id.playerView).player = null
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        // Every resume pauses the presenter again.
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        if (!isLock) {
            exoPlayer.play()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        // Pauses without releasing, so onStartEvent can resume the same player.
        exoPlayer.pause()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Gives playback back to the presenter that onShow paused.
        mediaPlayerHelper.play()
        shown = false
    }

    companion object {
        private fun setupPlayerView(view: PreView4CouplingDialog) {
            view.findViewById<StyledPlayerView>(R.id.playerView)?.let { playerView ->
                playerView.player = null
                // zoom to fill the view
                playerView.resizeMode = 4
                playerView.useController = false
                playerView.player = view.exoPlayer
            }
        }

        private fun onCloseClick(view: PreView4CouplingDialog) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    state = StringDecoder.decode("")
                )
            )
            view.dismiss()
        }

        private fun onSetCpClick(view: PreView4CouplingDialog) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Dismisses first, then reports 1 to the caller's callback.
            view.dismiss()
            view.dismissCallback?.call(1)
        }

        var shown = false

        fun isShowing(): Boolean = shown


    }

}
