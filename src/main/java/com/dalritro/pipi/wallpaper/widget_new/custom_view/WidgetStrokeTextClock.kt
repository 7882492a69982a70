/*
 * Draws the clock text twice, first as an outline in the stroke color and width, then filled in
 * the normal text color on top of it. The stroke settings come from styled attributes, defaulting
 * to black and the pipi_dp_2 dimension. The view cache methods are overridden to use this class's
 * own map.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

/**
 * 会绘制描边的TextClock。
 */
class WidgetStrokeTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : WidgetTextClock(context, attrs, defStyle) {

    @JvmField
    var strokeViewCache: MutableMap<Int, View> = LinkedHashMap()

    private var strokeColor: Int = Color.BLACK

    private var strokeWidth: Int = context.getDimenPixelSize(R.dimen.pipi_dp_2)

    init {
        attrs?.let {
            // Attributes are read by index 0 and 1 as color and width, so they depend on the
            // attribute order in the styleable.
            val a = context.obtainStyledAttributes(it, R.styleable.WidgetStrokeTextClock)

            strokeColor = a.getColor(
                0,
                Color.BLACK
            )

            strokeWidth = a.getDimensionPixelOffset(
                1,
                context.getDimenPixelSize(R.dimen.pipi_dp_2)
            )

            a.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {

        val paint = paint
        // The text color is saved here because the stroke pass replaces it, and the fill pass
        // needs it restored.
        val currentColor = this.currentTextColor

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        setTextColor(strokeColor)
        super.onDraw(canvas)

        paint.style = Paint.Style.FILL
        setTextColor(currentColor)
        super.onDraw(canvas)
    }

    /**
     * These overrides read and clear strokeViewCache rather than the inherited viewCache.
     */
    override fun clearViewCache() {
        strokeViewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        return strokeViewCache[id] ?: findViewById<View>(id)?.also {
            strokeViewCache[id] = it
        }
    }
}
