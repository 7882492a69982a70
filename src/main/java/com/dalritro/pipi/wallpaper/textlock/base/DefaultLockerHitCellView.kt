/*
 * Draws a touched lock-grid cell as two concentric filled circles, an outer one at the cell's
 * radius and an inner one at a fixed radius. Both colours are chosen by isSelected, and the canvas
 * is saved and restored around each draw.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.CellModel
import unnamed.DefaultStyle
import unnamed.LockViewDrawer
import unnamed.PatternLineStyle
import unnamed.StringDecoder

/**
 * 被触摸按下状态的网格的绘制器
 */
open class DefaultLockerHitCellView(val owner: PatternLineStyle) : LockViewDrawer {


    /**
     * The Paint comes from DefaultStyle; init sets it to FILL and each draw overwrites its colour.
     */
    private val paint by lazy {
        DefaultStyle.paint
    }

    init {
        paint.style = Paint.Style.FILL
    }


    override fun draw(canvas: Canvas, cell: CellModel, isSelected: Boolean, mode: LockViewMode, statusCode: Int) {
        val save = canvas.save()
        if (isSelected) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        } else {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        }
        canvas.drawCircle(cell.x, cell.y, cell.radius, paint)
        if (isSelected) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        } else {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        }
        // The inner circle uses a fixed 32px radius, independent of cell.radius.
        canvas.drawCircle(cell.x, cell.y, 32f, paint)
        canvas.restoreToCount(save)
    }
}
