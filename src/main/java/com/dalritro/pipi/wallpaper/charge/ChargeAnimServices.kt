/*
 * Shows a charging animation as a system overlay window from a bound service. Binding hands out a
 * ChargeBinder; its show() builds the float view through ChargeManager, adds it to the
 * WindowManager and starts wallpaper playback, and removeView2() takes the view off again. The
 * binder's state keeps show() from adding a second view while one is attached, and onDestroy
 * removes any view still showing.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * Only the window type is set; every other field keeps its LayoutParams constructor default. API
 * 26 and above require TYPE_APPLICATION_OVERLAY for app overlays, so TYPE_PHONE is used only on
 * older releases.
 */
private fun createWmParams(): WindowManager.LayoutParams {
    val params = WindowManager.LayoutParams()
    params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    } else {
        WindowManager.LayoutParams.TYPE_PHONE
    }
    return params
}

class ChargeAnimServices : Service() {

    var binder: ChargeBinder? = null

    /**
     * Each bind replaces the stored binder, so onDestroy can only clean up the view of the latest
     * one.
     */
    override fun onBind(intent: Intent): IBinder? {
        binder = ChargeBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null when the service was never bound, in which case nothing is removed.
        binder?.destroy()
    }
    inner class ChargeBinder : Binder() {
        private var chargeView: ViewGroup? = null
        private var wallPaper: WallPaperBean? = null
        /**
         * Resolved on first use and cast to WindowManager; the same instance both adds and removes
         * the view.
         */
        private val winManager by lazy {
            application.getSystemService(StringDecoder.decode("")) as WindowManager
        }
        private val wmParams by lazy { createWmParams() }

        val service: ChargeAnimServices
            get() {
                return this@ChargeAnimServices
            }

        // 0: no view attached, 1: view attached to the window manager
        private var state: Int = 0

        fun isIdle(): Boolean {
            return state == 0
        }

        private fun isAttached(): Boolean {
            return state == 1
        }

        fun destroy() {
            removeView2()
        }

        fun removeView2() {
            // With no view attached, the let skips removeView and state is just reset to 0.
            chargeView?.visibility = View.GONE
            chargeView?.let { winManager.removeView(it) }
            chargeView = null
            state = 0
        }

        fun setWallPaper(wallPaper: WallPaperBean?) {
            this.wallPaper = wallPaper
        }

        fun getWallPaper(): WallPaperBean? {
            return wallPaper
        }

        fun show() {
            // Any exception from tracking, view creation, addView or playback is caught and
            // dropped, so show() does not throw to its caller.
            try {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                    )
                )
                // A call while a view is attached still logs the event but returns here without
                // adding another view.
                if (isAttached()) {
                    return
                }
                state = 1
                chargeView = com.dalritro.pipi.wallpaper.charge.ChargeManager.createFloatView(
                    applicationContext
                )
                winManager.addView(chargeView, wmParams)
                com.dalritro.pipi.wallpaper.charge.ChargeManager.playWallPaper(application)
            } catch (e: Exception) {
                // ignore
            }
        }
    }
}
