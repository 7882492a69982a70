/*
 * Paints a white filled wedge that starts at 12 o'clock and sweeps clockwise by progress percent
 * of a full turn; progress 0 draws nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 扇形进度：从 12 点方向顺时针画出 progress（0..100）对应的扇形
 */
class SimpleSectorProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val bounds = RectF()

    var progress: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 100f)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress <= 0f) return
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        // A start of -90° is 12 o'clock, and progress 25 sweeps 90° to 3 o'clock. The oval fills
        // the whole view, so a non-square view gives an elliptical wedge.
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, true, paint)
    }
}
