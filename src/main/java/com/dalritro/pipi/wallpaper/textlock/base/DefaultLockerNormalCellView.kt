/*
 * Draws a cell of the lock grid in its normal state, as a 4dp ring for NORMAL status or as a
 * filled circle for RESET. Any other status draws nothing. Both helpers set the style and colour
 * of the one shared paint on each call, so their results do not depend on which ran before.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.CellModel
import unnamed.LockViewRenderer
import unnamed.PatternLineStyle
import unnamed.StringDecoder

/**
 * 正常状态的网格绘制器
 */
open class DefaultLockerNormalCellView(val owner: PatternLineStyle) : LockViewRenderer {


    /**
     * Round joins and caps plus anti-aliasing smooth the ring drawn by drawStroke.
     */
    private val paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    init {
        paint.style = Paint.Style.FILL
    }

    private fun drawFill(canvas: Canvas, cell: CellModel, mode: LockViewMode) {
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(cell.x, cell.y, cell.radius, paint)
    }

    private fun drawStroke(canvas: Canvas, cell: CellModel, mode: LockViewMode) {
        paint.style = Paint.Style.STROKE
        // The 4dp width is converted to pixels, so the ring keeps the same physical thickness
        // across screen densities.
        paint.strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        paint.color = Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(cell.x, cell.y, cell.radius, paint)
    }

    /**
     * Both branches draw at cell.radius; only the style and colour differ between them.
     */
    override fun drawLock(canvas: Canvas, cell: CellModel, mode: LockViewMode, statusCode: Int) {
        val save = canvas.save()
        if (statusCode == TextLockStyle.NORMAL.code) {
            drawStroke(canvas, cell, mode)
        } else if (statusCode == TextLockStyle.RESET.code) {
            drawFill(canvas, cell, mode)
        }
        canvas.restoreToCount(save)
    }
}
