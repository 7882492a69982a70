/*
 * Shows a full-screen text-password lock overlay from a bound service and takes it down once the
 * user unlocks. Clients bind to get a TextLockBinder. The binder inflates the lock layout, adds it
 * to the WindowManager as an overlay window, starts a ten-second clock refresh and plays the
 * cached wallpaper video on a shared ExoPlayer drawn into the layout's TextureView. The
 * TextLockerView state listener and the secret protection view call back into hideLockView, which
 * pauses playback and removes the window. lockState keeps show and hide from acting twice, and
 * service destruction cancels the timer and hides the overlay through the binder.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.core.net.toUri

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import unnamed.EventTracker
import unnamed.StringDecoder
import com.google.android.exoplayer2.MediaItem as VideoItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

/**
 * 锁屏Class
 */
class TextLockService : Service() {
    /**
     * 当前运行的Binder
     */
    private var currentBinder: TextLockBinder? = null

    /**
     * Each bind creates a new binder and keeps only the latest in currentBinder, so onDestroy
     * cleans up just that one.
     */
    override fun onBind(intent: Intent): IBinder? {
        currentBinder = TextLockBinder()
        return currentBinder
    }


    /**
     * Hands the service to MyForegroundService.start straight after creation, before any client
     * binds.
     */
    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
    }
    /**
     * Tears down the timer and overlay of the last binder; nothing happens if no client ever
     * bound.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentBinder?.destroy()
    }

    /**
     * Adds nothing to the default start handling; the lock work goes through TextLockBinder.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class TextLockBinder : Binder() {
        /**
         * 锁屏的ViewGroup
         */
        private var rootLayout: ViewGroup? = null
        /**
         * 锁状态：1 已锁定，0 未锁定
         */
        private var lockState: Int = 0
        /**
         * 时间刷新Task
         */
        var refreshTimer: Timer? = null

        /**
         * WindowManager管理器
         */
        private val winManager: WindowManager by lazy {
            // Built on first access and reused for both addView and removeView, so the same
            // manager adds and removes the overlay window.
            getSystemService(StringDecoder.decode("")) as WindowManager
        }
        /**
         * 锁屏NormalLayout参数
         */
        private val wmParams: WindowManager.LayoutParams by lazy {
            WindowManager.LayoutParams().apply {
                // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26 (O) onward; older
                // releases use TYPE_PHONE.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                // A translucent pixel format allows alpha in the overlay, and MATCH_PARENT in both
                // directions makes it cover the whole screen.
                format = PixelFormat.TRANSLUCENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        /**
         * 播放器
         */
        private val exoPlayer: VideoPlayer by lazy {
            // Created once per binder on first use and starts muted, so it plays as soon as a
            // media item is set; playWallpaper later sets the real volume.
            VideoPlayer.Builder(this@TextLockService).build().apply {
                setRepeatMode(1)
                setVolume(0F)
                setPlayWhenReady(true)
                prepare()
            }
        }

        /**
         * 锁是否已经锁定
         */
        private val isLocked: Boolean
            get() = lockState == 1

        /**
         * 是否解锁了
         */
        val isUnlocked: Boolean
            get() = lockState == 0

        /**
         * 显示锁屏NormalLayout
         */
        fun showLockView() {
            try {
                // Returns early when already locked, so the layout is never added to the window
                // twice.
                if (isLocked) {
                    return
                }
                // Marks the lock active before the layout is built; hideLockView reads this flag
                // to decide whether there is a window to remove.
                lockState = 1
                // A fresh layout is inflated on every lock, which also re-binds the player to that
                // layout's TextureView.
                rootLayout = getTextLockViewLayout(this@TextLockService)
                //启动时间刷新线程
                startTimer()
                // Adding the root with the full-screen overlay params is what actually puts the
                // lock on screen.
                winManager.addView(rootLayout, wmParams)
                //事件上报
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        actionType = StringDecoder.decode("")
                    )
                )
                //开始播放视频
                playWallpaper(this@TextLockService)
            } catch (e: Exception) {
            }
        }


        /**
         * 隐藏解锁布局
         */
        fun hideLockView() {
            // Returns here when already unlocked, so repeated calls do no work.
            if (lockState == 0) {
                return
            }
            // Pauses the video before its TextureView leaves the window; touching exoPlayer here
            // builds it if it was never used.
            exoPlayer.pause()
            rootLayout?.visibility = View.GONE
            // Removes the window only when a layout exists; clearing rootLayout afterwards makes
            // updateTime skip its work.
            rootLayout?.let {
                winManager.removeView(it)
            }
            rootLayout = null
            // Resetting to 0 lets the next showLockView add a new overlay.
            lockState = 0
        }

        fun getTextLockViewLayout(context: Context): ViewGroup {
            // Inflated with no parent because the root is added straight to the WindowManager
            // rather than to a view hierarchy.
            val rootLayout = LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, null) as ViewGroup
            //初始化锁屏的View
            rootLayout.findViewById<TextLockerView>(R.id.textLockView).changeMode(LockViewMode.UNLOCK)
            //锁屏状态改变的监听器
            rootLayout.findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener { lockViewState ->
                when (lockViewState) {
                    // A correct password reports an event, records the lock time through
                    // TextLockManager, then removes the overlay.
                    LockViewState.FINISH_UNLOCK -> {
                        //解锁成功埋点
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                        //将锁锁定时间记录
                        TextLockManager.recordLockTime()
                        hideLockView()
                    }

                    // A wrong password reports an event and swaps the hint text and colour; the
                    // lock stays on screen.
                    LockViewState.ERROR_UNLOCK -> {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                        rootLayout.findViewById<TextView>(R.id.tvHintInfo).setTextColor(Color.parseColor(StringDecoder.decode("")))
                        rootLayout.findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                    }

                    else -> {
                    }
                }
            }
            //密码保护
            rootLayout.findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
                // Tapping the forgot-password text only reports an event and shows a short toast.
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                ToastUtils.showShort(StringDecoder.decode(""))
            }
            // The protection view either hides itself on close or, on success, removes the lock
            // the same way a correct password does.
            rootLayout.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
                override fun onClose() {
                    rootLayout.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).visibility = View.GONE
                }

                override fun onSuccess() {
                    hideLockView()
                }
            })

            //设置播放视频
            rootLayout.findViewById<TextureView>(R.id.player).apply {
                // Every new layout hands its TextureView to the single shared player, so the video
                // is drawn into whichever layout was built last.
                exoPlayer.setVideoTextureView(this)
            }
            return rootLayout
        }




        /**
         * 启动时间刷新线程
         */
        private fun startTimer() {
            // Cancels any earlier timer so repeated locks never leave two timers refreshing the
            // clock.
            refreshTimer?.cancel()
            refreshTimer = Timer()
            // Runs on the timer's background thread, so the update is posted to the main thread
            // where views may be changed; the first refresh comes 10000 ms after locking and then
            // every 10000 ms.
            refreshTimer?.schedule(object : TimerTask() {
                override fun run() {
                    runOnMainThread {
                        updateTime()
                    }
                }
            }, 10000, 10000)
        }

        /**
         * 更新时间
         */
        private fun updateTime() {
            // Does nothing once the overlay has been removed, which covers ticks that arrive after
            // hideLockView.
            rootLayout?.let {
                val date = Date()
                // Both formatters are rebuilt on every tick from decoded patterns with the China
                // locale; one fills tvTime, the other tvDate.
                val time = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).run {
                    format(date)
                }
                val dateStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).run {
                    format(date)
                }
                it.findViewById<TextView>(R.id.tvTime).text = time
                it.findViewById<TextView>(R.id.tvDate).text = dateStr
            }
        }

        /**
         * Stops the clock refresh first, then removes the overlay if it is showing.
         */
        fun destroy() {
            refreshTimer?.cancel()
            hideLockView()
        }
        /**
         * 播放壁纸
         */
        fun playWallpaper(context: Context) {
            //获取壁纸
            TextLockManager.getCachedWallpaper()?.let { wallPaperBean ->
                val filePath = WallPaperModuleHelper.getWallpaperFilePath(context, wallPaperBean)
                // Nothing new is set when no wallpaper is cached or its file is missing, so the
                // player keeps whatever it had.
                val file = File(filePath)
                if (file.exists()) {
                    val uri = file.toUri()
                    val mediaItem = VideoItem.fromUri(uri)
                    exoPlayer.setMediaItem(mediaItem)
                    // Sound is on only while TextLockManager.isServiceActive() returns true;
                    // otherwise the video stays muted.
                    val isOpenWallpaper = TextLockManager.isServiceActive()
                    exoPlayer.setVolume(if (isOpenWallpaper) 1F else 0F)
                    exoPlayer.play()
                }
            }
        }


    }
}
