/*
 * Runs a touch-driven OpenGL ES 2.0 wallpaper by hosting a GLSurfaceView inside a wallpaper
 * Engine. When its surface is created, each engine builds a TouchWallpaperRenderer and a
 * TouchSurfaceView. It forwards touch positions to the renderer on the GL thread, and pauses or
 * resumes rendering as the wallpaper is hidden or shown.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

class TouchWallpaperService : WallpaperService() {
    /**
     * Holds the most recently created engine, and each onCreateEngine call replaces it.
     */
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }

    inner class MagicEngine : Engine() {
        private var renderer: TouchWallpaperRenderer? = null
        private var surfaceView: TouchSurfaceView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = TouchWallpaperRenderer(applicationContext, TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER)
            surfaceView = TouchSurfaceView(applicationContext)
            // GLSurfaceView requires the ES 2 client version to be set before setRenderer is
            // called.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(motionEvent: MotionEvent) {
            super.onTouchEvent(motionEvent)
            // Only down and move pass coordinates to the renderer. Up signals a release, and all
            // other actions are ignored.
            if (motionEvent.action == MotionEvent.ACTION_DOWN || motionEvent.action == MotionEvent.ACTION_MOVE) {
                val x = motionEvent.x
                val y = motionEvent.y
                // x and y are read on the calling thread, and the renderer call is queued to run
                // on the GL thread alongside drawing. Exceptions raised there are printed, not
                // propagated.
                surfaceView!!.queueEvent {
                    try {
                        renderer?.onTouchMove(x, y)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (motionEvent.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent {
                    renderer?.onTouchReleased()
                }
            }
        }

        /**
         * Pausing the GLSurfaceView stops its render thread while the wallpaper is hidden, and
         * resuming restarts it.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        internal inner class TouchSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * GLSurfaceView obtains its surface through getHolder. Returning the engine's
             * surfaceHolder makes it render onto the wallpaper surface instead of a view surface
             * of its own.
             */
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder
            }
        }
    }
}
