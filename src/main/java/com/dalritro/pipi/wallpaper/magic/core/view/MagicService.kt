/*
 * Runs a live wallpaper whose frames come from an OpenGL ES 2.0 renderer, hosted in a
 * GLSurfaceView that draws into the wallpaper engine's own surface. When the surface is created,
 * the engine builds the renderer and the view. It forwards touch positions to the renderer on the
 * GL thread, and it pauses or resumes rendering as the wallpaper is hidden or shown.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import unnamed.MagicRenderer

class MagicService : WallpaperService() {

    /**
     * Holds only the most recently created engine; each call to onCreateEngine overwrites it.
     */
    private var currentEngine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        return MagicEngine().apply {
            currentEngine = this
        }
    }


    inner class MagicEngine : Engine() {

        private var renderer: MagicRenderer? = null
        private var surfaceView: MagicSurfaceView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            
            // A new renderer and view are built on every surface creation, replacing any earlier
            // pair.
            renderer = MagicRenderer(applicationContext)
            surfaceView = MagicSurfaceView(applicationContext)
            // GLSurfaceView requires the client version to be set before setRenderer starts its GL
            // thread; reversing these two calls throws.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            // Actions other than down, move and up (such as ACTION_CANCEL) are ignored, so a
            // cancelled gesture never reaches onTouchUp.
            when(event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    // Coordinates are copied into locals because the event may be reused by the
                    // system before the queued lambda runs on the GL thread.
                    val x = event.x
                    val y = event.y
                    surfaceView!!.queueEvent { renderer?.onTouchMove(x, y) }
                }
                MotionEvent.ACTION_UP -> {
                    surfaceView!!.queueEvent { renderer?.onTouchUp() }
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Rendering runs only while the wallpaper is visible; the null-safe calls make this a
            // no-op before the surface exists.
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }


        inner class MagicSurfaceView : GLSurfaceView {

            var viewCache: MutableMap<Int, View> = mutableMapOf()

            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Draws into the wallpaper engine's surface instead of a window surface
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder
            }

            fun clearViews() {
                viewCache.clear()
            }

            /**
             * Checks viewCache first; on a miss, it searches with findViewById and stores only
             * non-null results. An id that is not found is therefore searched again on every call,
             * until clearViews empties the cache.
             */
            fun getCachedView(id: Int): View? {
                val cachedView = viewCache[id]
                return if (cachedView == null) {
                    val view: View? = findViewById(id)
                    if (view != null) {
                        viewCache[id] = view
                    }
                    view
                } else {
                    cachedView
                }
            }
        }
    }
}
