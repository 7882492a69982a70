/*
 * An image view that draws a black 4dp rounded outline with an 8dp corner radius over its image
 * while it is selected. The path is rebuilt whenever the size changes and is used only for the
 * border, so the image itself is not clipped.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class SelectedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * An extension on Paint reads the view's context to turn the dimension resource into pixels.
     */
    private fun Paint.applyPaint() {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
    }

    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        applyPaint()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (this.isSelected && canvas != null) {
            // The border is drawn after super.onDraw, so it covers the image; the stroke is
            // centered on the view's edges.
            canvas.drawPath(clipPath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // The same 8dp radius is read for both axes, so the corners are circular.
        clipPath.addRoundRect(RectF(0f, 0f, w * 1f, h * 1f), context.getDimenPixelSize(R.dimen.pipi_dp_8).toFloat(), context.getDimenPixelSize(R.dimen.pipi_dp_8).toFloat(), Path.Direction.CW)
    }
}
