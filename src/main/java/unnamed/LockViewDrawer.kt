/*
 * Contract for drawing one cell of a lock view onto a canvas, given its selected state, mode and
 * position.
 */
package unnamed

import android.graphics.Canvas

import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LockViewDrawer {
    fun draw(
        canvas: Canvas,
        cellModel: CellModel,
        selected: Boolean,
        mode: LockViewMode,
        position: Int
    )

}
