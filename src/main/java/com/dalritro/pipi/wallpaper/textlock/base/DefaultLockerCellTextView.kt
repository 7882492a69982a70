/*
 * Draws each lock-grid cell's text centred on the cell's point with one 18sp Paint. Every call
 * first sets the paint colour from the status code, then measures and places the text, saving and
 * restoring the canvas around the work.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.CellModel
import unnamed.CellTextView
import unnamed.PatternLineStyle
import unnamed.StringDecoder

/**
 * 网格文字绘制器
 */
open class DefaultLockerCellTextView(val owner: PatternLineStyle) : CellTextView {

    private val paint by lazy {
        Paint().apply {
            textSize = ConvertUtils.sp2px(18f).toFloat()
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    /**
     * Reading paint here builds the lazy Paint at construction rather than on first draw.
     */
    init {
        paint.style = Paint.Style.FILL
    }


    override fun drawText(canvas: Canvas, cell: CellModel, isSelected: Boolean, mode: LockViewMode, statusCode: Int) {
        val save = canvas.save()
        //先恢复画笔颜色避免颜色获取错误
        if (statusCode == TextLockStyle.NORMAL.code) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        } else if (statusCode == TextLockStyle.RESET.code) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        }
        val text = cell.text
        if (!TextUtils.isEmpty(text)) {
            // This is the full text width; halving it at the draw call centres the text on cell.x,
            // so width 40 at x 100 starts at 80.
            val textHalfWith = paint.measureText(text)
            Log.i(
                StringDecoder.decode(""),
                StringDecoder.decode("") + paint.fontMetrics.descent + StringDecoder.decode("") + paint.fontMetrics.ascent
            )
            // Baseline from font metrics: with descent 5, ascent -20 and bottom 6, y = cell.y +
            // 12.5 - 6 = cell.y + 6.5.
            val y = cell.y + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 - paint.fontMetrics.bottom
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + y)
            canvas.drawText(cell.text, cell.x - textHalfWith / 2, y, paint)
        }
        canvas.restoreToCount(save)
    }
}
