/*
 * Runs a live wallpaper that draws with OpenGL ES 2 through a WallpaperRenderer. Each engine
 * builds a GLSurfaceView subclass whose holder is the engine's own surface, so GL frames land on
 * the wallpaper. Visibility changes pause and resume that view's GL thread.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import unnamed.WallpaperRenderer

open class LandingService : WallpaperService() {

    private var landingEngine: LandingEngine? = null

    inner class LandingEngine : Engine() {

        private var surfaceView: LandingSurfaceView? = null
        private var renderer: WallpaperRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // A fresh renderer and view are created every time a surface is created, replacing the
            // previous ones.
            renderer = WallpaperRenderer(
                applicationContext
            )
            surfaceView =
                LandingSurfaceView(
                    applicationContext
                )
            // GLSurfaceView requires the client version to be set before setRenderer, so these two
            // calls must keep this order.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                // The GL thread is paused while the wallpaper is hidden and resumed when it is
                // shown again.
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        // Renders into the wallpaper engine's surface instead of its own
        inner class LandingSurfaceView : GLSurfaceView {

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            override fun getHolder(): SurfaceHolder {
                // surfaceHolder comes from the enclosing Engine.
                return surfaceHolder
            }
        }
    }

    override fun onCreateEngine(): Engine {
        // Only the most recently created engine is kept, and earlier ones are overwritten.
        landingEngine = LandingEngine()
        return landingEngine!!
    }
}
