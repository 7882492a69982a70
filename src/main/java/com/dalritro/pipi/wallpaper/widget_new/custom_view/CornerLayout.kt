/*
 * A RelativeLayout that clips its children to a rounded rectangle and draws the same outline with
 * a black 4dp stroke while selected. The radius comes from the layout attributes or from
 * setRadius. The clip path is rebuilt in setRadius and in onSizeChanged. setRadius uses the
 * current measured size, so before the first measure it builds a zero-size path, and onSizeChanged
 * later replaces that path with one of the right size.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import kotlin.jvm.JvmOverloads

class CornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : RelativeLayout(context, attrs, defStyle) {

    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
    }
    /**
     * Corner radius in pixels; 0 gives square corners.
     */
    private var radius = 0

    /**
     * For example, a 200x100 measured view with radius 16 gives a rectangle from 0,0 to 200,100
     * with 16-pixel corners.
     */
    fun setRadius(radius: Int) {
        this.radius = radius
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(
                0f, 0f,
                measuredWidth * 1.0f, measuredHeight * 1.0f
            ),
            this.radius.toFloat(), this.radius.toFloat(),
            Path.Direction.CW
        )
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CornerLayout)
            // Reads the attribute at index 0 of the CornerLayout styleable, in pixels, and uses 0
            // when it is not set.
            radius = typedArray.getDimensionPixelOffset(
                0,
                0
            )
            typedArray.recycle()
        }
    }

    public override fun dispatchDraw(canvas: Canvas?) {
        // The clip is applied before super draws the children, so their corners are cut as well.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        // The border is only drawn while the layout is selected.
        if (isSelected) {
            // The stroke is centered on the path and the canvas is still clipped, so only the
            // inner half of the 4dp width shows.
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    /**
     * The path is rebuilt from the new measured size, keeping the current radius.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(
                0f, 0f,
                measuredWidth * 1.0f, measuredHeight * 1.0f
            ),
            radius.toFloat(), radius.toFloat(),
            Path.Direction.CW
        )
    }
}
