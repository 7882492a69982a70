/*
 * Draws the line linking the hit cells of the lock grid as a single stroked path through the
 * centres of the cells in hit order. While a touch is moving, the line can extend to the finger.
 * The stroke colour comes from getColor, keyed on isSelected.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.CellModel
import unnamed.LinkedLineRenderer
import unnamed.PatternLineStyle
import unnamed.StringDecoder

/**
 * 连线绘制器
 */
open class DefaultLockerLinkedLineView(val owner: PatternLineStyle) : LinkedLineRenderer {

    private val paint by lazy {
        Paint()
    }


    init {
        paint.style = Paint.Style.STROKE
    }

    /**
     * 根据是否正确，返回相应的颜色值
     * @param correct 正确状态
     * @return 颜色值
     */
    @ColorInt
    private fun getColor(correct: Boolean): Int {
        return Color.parseColor(StringDecoder.decode(if (correct) "" else ""))
    }


    override fun drawLinkedLine(canvas: Canvas, hittedItemPositions: List<Int>, cellList: List<CellModel>
                                , moveX: Float, moveY: Float, isSelected: Boolean, mode: LockViewMode, statusCode: Int) {
        // With no hits or no cells there is nothing to connect, so nothing is drawn.
        if (hittedItemPositions.isEmpty() || cellList.isEmpty()) {
            return
        }
        val save = canvas.save()
        val path = Path()
        var first = true
        // Indices outside cellList are skipped; the first valid index starts the path and the rest
        // add segments, so hits [0, 4, 8] move to cell 0 and then draw lines to cells 4 and 8.
        hittedItemPositions.forEach {
            if (it >= 0 && it < cellList.size) {
                val midtem = cellList[it]

                if (first) {
                    path.moveTo(midtem.x, midtem.y)
                    first = false
                } else {
                    path.lineTo(midtem.x, midtem.y)
                }

            }

        }
        // A move point of exactly (0, 0) counts as no finger position; with 9 or more hits no
        // trailing segment is added.
        if (moveX != 0f || moveY != 0f) {
            if (hittedItemPositions.size < 9) {
                path.lineTo(moveX, moveY)
            }
        }

        paint.color = getColor(isSelected)
        canvas.drawPath(path, paint)
        canvas.restoreToCount(save)
    }

    companion object {
        private val LOG_TAG = StringDecoder.decode("")
    }

}
