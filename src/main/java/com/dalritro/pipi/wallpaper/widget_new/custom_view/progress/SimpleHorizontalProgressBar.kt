/*
 * Draws progressDrawable from the left edge, with a width in proportion to progress. Nothing is
 * drawn when there is no drawable or progress is 0.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/**
 * 横向进度条：进度图按 progress（0..100）从左向右截取绘制在背景之上
 */
class SimpleHorizontalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var progressDrawable: Drawable? = null

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    fun setProgressBarDrawable(drawable: Drawable?) {
        progressDrawable = drawable
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = progressDrawable ?: return
        // Uses integer math: width 300 at progress 33 gives right 99. The bounds are reset on
        // every draw to match the current size.
        val right = width * progress / 100
        if (right <= 0) return
        drawable.setBounds(0, 0, right, height)
        drawable.draw(canvas)
    }
}
