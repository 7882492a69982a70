/*
 * A bound service whose binder puts two overlay windows at the top centre of the screen. The first
 * is a full-width, non-touchable background from createBackgroundIsland. The second, added after
 * it and so above it, is a touchable wrap-content view from createIslandView. show adds both or
 * neither, removeViews takes both off, and onDestroy calls removeViews; the service also goes
 * foreground on creation.
 */
package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import unnamed.StringDecoder

/**
 * Shows the desktop island over other apps: the island itself (date / charging level and pet, not
 * touchable) and a touch layer above it that opens the island's page.
 */
class DesktopIslandServices : Service() {

    private var binder: DesktopIslandBinder? = null

    /**
     * Every bind replaces binder with a new one; onDestroy clears only the views of the latest.
     */
    override fun onBind(intent: Intent): IBinder? {
        binder = DesktopIslandBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.removeViews()
    }

    inner class DesktopIslandBinder : Binder() {
        private var backgroundView: ViewGroup? = null
        private var islandView: ViewGroup? = null

        private val winManager by lazy {
            application.getSystemService(StringDecoder.decode("")) as WindowManager
        }

        /**
         * touchable false gives a full-width window that lets touches pass through. touchable true
         * keeps the window touchable but only as wide as its content. Because FLAG_NOT_FOCUSABLE
         * also makes the window non-touch-modal, touches outside it still reach the app below.
         */
        private fun overlayParams(touchable: Boolean) = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.TRANSLUCENT
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            if (!touchable) flags = flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            width = if (touchable) WindowManager.LayoutParams.WRAP_CONTENT else WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Opacity is read on each call, so a change applies the next time show runs.
            alpha = DesktopIslandManager.getIslandOpacity()
        }

        /**
         * Only backgroundView is checked; it is set first and cleared together with islandView.
         */
        fun isShowing(): Boolean = backgroundView != null

        fun show() {
            if (isShowing()) return
            try {
                val background = DesktopIslandManager.createBackgroundIsland(applicationContext)
                val island = DesktopIslandManager.createIslandView(applicationContext)
                // The background goes in first so the touchable island stacks above it. Each field
                // is set right after its addView succeeds, so the removeViews in the catch takes
                // off exactly what was added.
                winManager.addView(background, overlayParams(false))
                backgroundView = background
                winManager.addView(island, overlayParams(true))
                islandView = island
            } catch (e: Exception) {
                // no overlay permission: nothing is shown
                removeViews()
            }
        }

        /**
         * Each removal runs in runCatching so a view already gone does not stop the other. Both
         * fields are then cleared, which lets show run again.
         */
        fun removeViews() {
            backgroundView?.let { runCatching { winManager.removeView(it) } }
            islandView?.let { runCatching { winManager.removeView(it) } }
            backgroundView = null
            islandView = null
        }
    }
}
