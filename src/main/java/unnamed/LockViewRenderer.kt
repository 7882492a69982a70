/*
 * Single-method contract for drawing a lock onto an Android Canvas.
 */
package unnamed

import android.graphics.Canvas

import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LockViewRenderer {
    fun drawLock(canvas: Canvas, cellSize : CellModel, lockViewMode : LockViewMode, size: Int)
}
