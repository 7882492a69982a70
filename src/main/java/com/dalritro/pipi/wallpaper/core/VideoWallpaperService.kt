/*
 * Runs a live wallpaper that plays local video files through ExoPlayer. The companion object holds
 * the process-wide mode (single or multiclass) and sends command intents to the service.
 * onStartCommand routes those commands to the most recently created VideoEngine. Each engine owns
 * one player and posts every player call to that player's looper. In single mode it loads the
 * saved wallpaper; in multiclass mode it walks a list by index, advancing on a timer or on double
 * tap. Surface creation triggers the first load, visibility changes play or pause, and destruction
 * releases the player on its own thread.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import unnamed.SetWallpaperEvent
import unnamed.StringDecoder
import java.util.Timer
import java.util.TimerTask

class VideoWallpaperService : WallpaperService() {

    /**
     * Companion members exist once per process, so the mode set here is read by every engine the
     * service creates.
     */
    companion object WallpaperHelper {
        private val TAG = StringDecoder.decode("")

        @JvmField
        val EXTRA_COMMAND = StringDecoder.decode("")

        /** 播放器。播放当前壁纸指令  */
        @JvmField
        val COMMAND_PLAY = StringDecoder.decode("")

        /** 播放器。静音指令  */
        @JvmField
        val COMMAND_MUTE = StringDecoder.decode("")

        /** 播放器。取消静音指令  */
        @JvmField
        val COMMAND_UNMUTE = StringDecoder.decode("")

        /**
         * Read by refreshMode and onTouchEvent at call time, so a change takes effect only on the
         * next refresh or touch, not on playback already running.
         */
        private var wallpaperMode = WallpaperMode.SINGLE // 默认单壁纸模式

        /**
         * Only flips the shared mode; a command must then reach the engine for it to reload.
         */
        fun enableMulticlass() {
            wallpaperMode = WallpaperMode.MULTICLASS
        }

        fun setSingleMode() {
            wallpaperMode = WallpaperMode.SINGLE
        }

        fun getWallpaperMode(): WallpaperMode {
            return wallpaperMode
        }

        /**
         * 判断当前动态壁纸是否为本服务
         */
        private fun isActiveWallpaper(context: Context): Boolean {
            // Returns true only when the system's current live wallpaper is this service class
            // from this same package, both compared ignoring case; with no live wallpaper set,
            // wallpaperInfo is null and the result is false.
            val wallpaperManager = WallpaperManager.getInstance(context)
            val wallpaperInfo = wallpaperManager?.wallpaperInfo ?: return false
            if (VideoWallpaperService::class.java.name.equals(
                    wallpaperInfo.serviceName,
                    true
                )
            ) {
                if (context.packageName.equals(
                        wallpaperInfo.packageName,
                        true
                    )
                ) {
                    return true
                }
            }
            return false
        }

        /**
         * Sends the command only when this service is the active wallpaper, whereas sendRefresh
         * below starts the service unconditionally.
         */
        fun refreshIfActive(context: Context) {
            if (!isActiveWallpaper(context)) return
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            // The intent is delivered to onStartCommand, which ignores it if the service has no
            // engine yet.
            context.startService(intent)
        }

        fun sendRefresh(context: Context) {
            Intent(context, VideoWallpaperService::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            }.also {
                context.startService(it)
            }
        }

        /**
         * Same active-wallpaper guard as refreshIfActive, with its own command extra.
         */
        fun notifyIfActive(context: Context) {
            if (!isActiveWallpaper(context)) return
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }
    }

    /**
     * Set by applyWallpaper once a new media item is loaded, and read by the error listener to
     * report which wallpaper failed.
     */
    private var currentBean: WallPaperBean? = null
    /**
     * Holds only the latest engine from onCreateEngine; commands and onDestroy act on this one
     * even when an earlier engine still exists.
     */
    private var engine: VideoEngine? = null
    override fun onDestroy() {
        // 在播放器线程中结束服务
        engine?.getPlayerLooper()?.also {
            Handler(it).post {
                super.onDestroy()
            }
        }
        engine?.destroyPlayer()
    }

    override fun onCreateEngine(): Engine {
        Log.e(TAG, StringDecoder.decode(""))
        val videoEngine = VideoEngine()
        engine = videoEngine
        return videoEngine
    }

    /**
     * The extra is compared against the three companion constants, and any other or missing value
     * falls through unhandled. COMMAND_PLAY reloads the wallpaper for the current mode with
     * updateUI true, which posts SetWallpaperEvent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val videoEngine = engine
        if (intent == null || videoEngine == null) {
            return super.onStartCommand(intent, flags, startId)
        }
        val commandType = intent.getStringExtra(EXTRA_COMMAND)
        if (TextUtils.equals(commandType, COMMAND_PLAY)) {
            videoEngine.refreshMode(true)
        } else if (TextUtils.equals(commandType, COMMAND_MUTE)) {
            videoEngine.muteEngine()
        } else if (TextUtils.equals(commandType, COMMAND_UNMUTE)) {
            videoEngine.unmuteEngine()
        }
        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * One engine per wallpaper instance; all player state lives here, and every player call goes
     * through a Handler on the player's application looper.
     */
    inner class VideoEngine : Engine() {

        var playlist: ArrayList<WallPaperBean>? = null
        /**
         * Counts up without bound and is reduced modulo the list size at use; in multiclass mode
         * it is overwritten from the stored pageIndex on every refreshMode.
         */
        var currentIndex = -1
        private var player: ExoPlayer? = null
        /**
         * Drives auto rotation; it is replaced on each startAutoTimer and cancelled by playSingle.
         */
        var timer: Timer? = null

        private var gestureDetector: GestureDetector? = null

        /** 创建播放器，并在播放器线程中完成初始化  */
        private fun createPlayer() {
            if (Looper.myLooper() == null) {
                Looper.prepare()
                Looper.loop()
            }
            // The player is bound to the calling thread's looper, falling back to the main looper;
            // that looper becomes applicationLooper, which all later posts target.
            player = ExoPlayer.Builder(this@VideoWallpaperService)
                .setLooper(Looper.myLooper() ?: Looper.getMainLooper()).build()
            player?.applicationLooper?.also {
                // Setup runs as a posted task on that looper: repeat mode, then the listener, then
                // prepare.
                Handler(it).post {
                    player?.repeatMode = Player.REPEAT_MODE_ONE
                    player?.addListener(object : Player.Listener {
                        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                            super.onMediaItemTransition(mediaItem, reason)
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                        }

                        override fun onPlaybackStateChanged(playbackState: Int) {
                            super.onPlaybackStateChanged(playbackState)
                            when (playbackState) {
                                Player.STATE_IDLE -> {
                                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                                }

                                Player.STATE_BUFFERING -> {
                                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                                }

                                Player.STATE_READY -> {
                                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                                    // Playback starts on ready only while the wallpaper is
                                    // visible, so a hidden engine loads its video without playing
                                    // it.
                                    if (isVisible) {
                                        player?.play()
                                    }
                                }

                                Player.STATE_ENDED -> {
                                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                                }
                            }
                        }

                        override fun onPlayerError(error: PlaybackException) {
                            super.onPlayerError(error)
                            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + error.errorCodeName)
                            // On error, playback stops. If a wallpaper has been applied, a
                            // tracking event records its id, the current category name (empty when
                            // there is none) and the error code name.
                            player?.stop()
                            currentBean?.let { bean ->
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        页面_Page = StringDecoder.decode(""),
                                        事件_Event = StringDecoder.decode(""),
                                        内容_Content = StringDecoder.decode(""),
                                        分类_Category = DetailPresenter.category()?.name
                                            ?: "",
                                        壁纸ID_WallId = bean.id.toString(),
                                        加载错误_LoadError = error.errorCodeName
                                    )
                                )
                            }
                        }
                    })
                    Tag.logWithDefaultTag(StringDecoder.decode(""))
                    player?.prepare()
                }
            }
        }

        private fun applyWallpaper(bean: WallPaperBean, updateUI: Boolean = false) {
            // A bean without a local path gives an empty url, in which case nothing is posted and
            // the current video keeps playing.
            val url = bean.localPathBean?.path ?: ""
            Tag.logWithDefaultTag(StringDecoder.decode("") + url)
            if (!TextUtils.isEmpty(url)) {
                player?.apply {
                    Handler(applicationLooper).post {
                        setMediaItem(MediaItem.fromUri(url))
                        setRepeatMode(2)
                        // Volume is 0 when isFreeUnlocked returns true and 1 otherwise;
                        // onVisibilityChanged reapplies the same rule each time the wallpaper is
                        // shown.
                        volume = if (WallPaperModuleHelper.isFreeUnlocked()) {
                            0f
                        } else {
                            1f
                        }
                        prepare()
                        if (isVisible) {
                            play()
                        } else {
                            pause()
                        }
                        // currentBean changes only inside the posted task, so until that task
                        // runs, the error listener still reports the previous wallpaper.
                        currentBean = bean
                        // updateUI is true only for COMMAND_PLAY; surface creation, the timer and
                        // double tap all pass false.
                        if (updateUI) {
                            EventBus.getDefault().post(SetWallpaperEvent())
                        }
                    }
                }
            }
        }

        /**
         * Plays the wallpaper at currentIndex modulo the list size, then advances the index. For
         * example, pageIndex 5 with three wallpapers gives 5 % 3 = 2, and the next call uses 6 % 3
         * = 0. Returns without change when the list is null or empty or the player is gone.
         */
        fun playNext(updateUI: Boolean = false) {
            Tag.logWithDefaultTag(StringDecoder.decode(""))
            val multiWallpaperBean = MulticlassWallpaperSetHelper.getMultiWallpaperBean()
            val wallPapers = multiWallpaperBean?.wallPapers
            if (wallPapers == null || wallPapers.size == 0) {
                return
            }
            if (player == null) return
            val wallPaperBean = wallPapers[currentIndex % wallPapers.size]
            applyWallpaper(wallPaperBean, updateUI)
            currentIndex++
            if (MulticlassWallpaperSetHelper.isAutoSetEnabled()) {
                startAutoTimer()
            }
        }

        private fun startAutoTimer() {
            // Cancelling first keeps at most one rotation timer alive per engine.
            timer?.cancel()
            timer = Timer()
            val autoMode = MulticlassWallpaperSetHelper.getAutoMode()
            // Hours are converted to milliseconds, so SIX_HOUR is 6 × 60 × 60 × 1000 = 21,600,000
            // ms; any other mode, such as DOUBLE_CLICK, maps to 0.
            val interval = when (autoMode) {
                AutoMode.ONE_HOUR -> 60 * 60 * 1000L
                AutoMode.SIX_HOUR -> 6 * 60 * 60 * 1000L
                AutoMode.TEN_HOUR -> 10 * 60 * 60 * 1000L
                else -> 0L
            }
            // With 0 the fresh Timer stays empty, so timed rotation stops and only double tap can
            // advance.
            if (interval == 0L) return
            Tag.logWithDefaultTag(StringDecoder.decode("") + interval)
            // The task runs on the Timer's own thread. playNext there calls startAutoTimer, which
            // cancels this timer and schedules a new one, so each firing replaces the timer rather
            // than relying on the repeat period.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    playNext(false)
                }
            }, interval, interval)
        }

        fun syncIndexFromPlaylist() {
            val multiWallpaperBean = MulticlassWallpaperSetHelper.getMultiWallpaperBean()
            // Resumes from the stored pageIndex, or from 0 when no multiclass bean is stored.
            currentIndex = multiWallpaperBean?.pageIndex ?: 0
        }

        fun playSingle(updateUI: Boolean = false) {
            // Cancels rotation first, so switching to single mode stops the multiclass timer even
            // when no saved wallpaper exists.
            timer?.cancel()
            val bean = WallPaperModuleHelper.getSavedWallpaper() ?: return
            if (player == null) return
            applyWallpaper(bean, updateUI)
        }

        fun refreshMode(updateUI: Boolean) {
            // Chooses by the shared companion mode: multiclass resyncs the index and plays the
            // item at it, and every other mode plays the saved single wallpaper.
            when (wallpaperMode) {
                WallpaperMode.MULTICLASS -> {
                    syncIndexFromPlaylist()
                    playNext(updateUI)
                }

                else -> {
                    playSingle(updateUI)
                }
            }
        }

        private fun initGestureDetector() {
            gestureDetector = GestureDetector(
                baseContext,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent?): Boolean {
                        // Double tap advances only when auto set is on and its mode is
                        // DOUBLE_CLICK; the event is still passed to the default handler.
                        if (MulticlassWallpaperSetHelper.isAutoSetEnabled() && MulticlassWallpaperSetHelper.getAutoMode() == AutoMode.DOUBLE_CLICK) {
                            Tag.logWithDefaultTag(StringDecoder.decode(""))
                            playNext(false)
                        }
                        return super.onDoubleTap(e)
                    }
                }
            )
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.logWithDefaultTag(StringDecoder.decode("") + Thread.currentThread().name)
            // The player must exist before onSurfaceCreated, which attaches the surface and loads
            // the first video.
            createPlayer()
            initGestureDetector()
        }

        override fun onDestroy() {
            super.onDestroy()
            Tag.logWithDefaultTag(StringDecoder.decode("") + Thread.currentThread().name)
            // Release is posted to the player's looper, while the field is cleared at once so
            // later engine calls see null and do nothing.
            player?.also { player ->
                Handler(player.applicationLooper).post {
                    player.release()
                }
            }
            player = null
        }

        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int
        ) {
            super.onOffsetsChanged(
                xOffset,
                yOffset,
                xOffsetStep,
                yOffsetStep,
                xPixelOffset,
                yPixelOffset
            )
        }

        override fun onSurfaceChanged(
            holder: SurfaceHolder?,
            format: Int,
            width: Int,
            height: Int
        ) {
            super.onSurfaceChanged(holder, format, width, height)
            Tag.logWithDefaultTag(StringDecoder.decode("") + Thread.currentThread().name)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Tag.logWithDefaultTag(StringDecoder.decode("") + Thread.currentThread().name)
            player?.also { player ->
                Handler(player.applicationLooper).post {
                    // Loading waits for a surface: the holder is attached first, then the current
                    // mode's wallpaper is applied without a UI event.
                    player.setVideoSurfaceHolder(holder)
                    refreshMode(false)
                }
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            Tag.logWithDefaultTag(StringDecoder.decode("") + Thread.currentThread().name)
            player?.also { player ->
                Handler(player.applicationLooper).post {
                    // Playback stops when the surface goes away; the next onSurfaceCreated
                    // prepares the player again through refreshMode.
                    player.stop()
                }
            }
        }

        override fun onTouchEvent(event: MotionEvent?) {
            // Touches reach the double-tap detector only in multiclass mode; in single mode they
            // are ignored.
            if (wallpaperMode == WallpaperMode.MULTICLASS) {
                gestureDetector?.onTouchEvent(event)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.logWithDefaultTag(StringDecoder.decode("") + Thread.currentThread().name)
            Tag.logWithDefaultTag(StringDecoder.decode("") + isVisible)
            player?.apply {
                Handler(applicationLooper).post {
                    // The posted task uses the visible argument captured at call time, not
                    // isVisible at the time the task runs.
                    if (visible) {
                        val freeUnlocked = WallPaperModuleHelper.isFreeUnlocked()
                        Tag.logWithDefaultTag(StringDecoder.decode("") + freeUnlocked)
                        if (freeUnlocked) {
                            setVolume(0f)
                        } else {
                            setVolume(1f)
                        }
                        // play and pause are guarded by isPlaying, so repeated visibility events
                        // cause no redundant calls.
                        if (!isPlaying) {
                            Tag.logWithDefaultTag(StringDecoder.decode(""))
                            play()
                        }
                    } else {
                        if (isPlaying) {
                            Tag.logWithDefaultTag(StringDecoder.decode(""))
                            pause()
                        }
                    }
                }
            }
        }

        /** 播放器所在线程的 Looper，播放器未创建时为 null */
        fun getPlayerLooper(): Looper? {
            // Used by the service's onDestroy to run its teardown on the player thread.
            return player?.applicationLooper
        }

        /** 取消静音 */
        fun unmuteEngine() {
            player?.apply {
                Handler(applicationLooper).post {
                    // Sets the volume directly without checking isFreeUnlocked; the next
                    // applyWallpaper or visibility change resets it by that rule.
                    setVolume(1f)
                }
            }
        }

        /** 启用静音 */
        fun muteEngine() {
            player?.apply {
                Handler(applicationLooper).post {
                    setVolume(0f)
                }
            }
        }

        /**
         * Like the engine's onDestroy, this posts release on the player thread and clears the
         * field at once; any exception from release is caught and printed rather than thrown on
         * that looper.
         */
        fun destroyPlayer() {
            player?.apply {
                Handler(applicationLooper).post {
                    try {
                        release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            player = null
        }
    }
}
