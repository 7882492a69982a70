/*
 * Draws one grid cell's text, given its selection, mode and status code.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/**
 * 网格文字绘制器
 */
interface CellTextView {
    fun drawText(canvas: Canvas, cell: CellModel, isSelected: Boolean, mode: LockViewMode, statusCode: Int)
}
