/*
 * One method draws the line joining the hit cells, given the cells, the finger's current point,
 * the selection state, the mode and the status code.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/**
 * 连线绘制器
 */
interface LinkedLineRenderer {
    fun drawLinkedLine(
        canvas: Canvas, hittedItemPositions: List<Int>, cellList: List<CellModel>,
        moveX: Float, moveY: Float, isSelected: Boolean, mode: LockViewMode, statusCode: Int
    )
}
