/*
 * Implements WallpaperEngine with empty callbacks, no preview and a frame delay of 0, and reports
 * visibility through the base class's isVisibleNow. Its init block throws IllegalStateException,
 * so constructing an instance always fails.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

class EmptyWallpaperEngine(context: Context?) : WallpaperEngine() {
    override fun isEngineVisible(): Boolean = isVisibleNow()

    override fun isPreviewing(): Boolean = false

    override fun onDesktopChanged() {
    }

    override fun onAmbientChanged() {
    }

    override fun onIdle() {
    }

    override fun onSurfaceCreated(surfaceHolder: SurfaceHolder?) {
    }

    override fun onSurfaceRedrawNeeded(surfaceHolder: Surface?) {
    }

    override fun onSurfaceDestroyed() {
    }

    override fun getFrameDelay(): Long = 0

    override fun onOffsetsChanged(xOffset: Float, yOffset: Float) {

    }

    override fun onVisibilityChanged() {
    }

    override fun onEngineDestroyed() {
    }

    init {
        throw IllegalStateException(StringDecoder.decode(""))
    }
}
