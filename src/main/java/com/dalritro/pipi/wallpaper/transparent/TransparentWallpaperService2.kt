/*
 * A wallpaper service whose engine renders with OpenGL through a GLSurfaceView subclass that hands
 * out the engine's own SurfaceHolder, so drawing reaches the wallpaper surface. Each
 * onCreateEngine call builds a new CameraEngine and overwrites the stored reference. The engine
 * creates its view and CameraRenderer once the surface exists, then pauses or resumes them as
 * visibility changes, except in preview.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CameraRenderer
import unnamed.StringDecoder

class TransparentWallpaperService2 : WallpaperService() {

    private var cameraEngine: CameraEngine? = null

    override fun onCreate() {
        super.onCreate()
        Tag.printLog(StringDecoder.decode(""))
    }

    override fun onCreateEngine(): WallpaperService.Engine {
        Tag.printLog(StringDecoder.decode(""))
        cameraEngine = CameraEngine()
        return cameraEngine!!
    }

    inner class CameraEngine : WallpaperService.Engine() {
        private var glView: CameraeEngineView? = null
        private var renderer: CameraRenderer? = null

        /**
         * The view and renderer exist only after this runs, so earlier visibility changes fall
         * through the null check below.
         */
        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            glView = CameraeEngineView(applicationContext)
            // The ES 2 context version has to be set before setRenderer is called.
            glView!!.setEGLContextClientVersion(2)
            renderer = CameraRenderer(applicationContext, glView)
            glView!!.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (glView != null && !isPreview) {
                if (visible) {
                    glView?.onResume()
                } else {
                    // On hide the renderer's camera is paused before the view. On show only the
                    // view is resumed.
                    renderer?.pauseCamera()
                    glView?.onPause()
                }
            }
        }

        public inner class CameraeEngineView : GLSurfaceView {
            constructor(context: Context?) : super(context) {}
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

            // 使用壁纸引擎的 SurfaceHolder 进行渲染
            override fun getHolder(): SurfaceHolder {
                // Resolves to the enclosing Engine's surfaceHolder, because this inner class can
                // reach the outer engine's members.
                return surfaceHolder
            }
        }
    }
}
