/*
 * Draws a pill-shaped progress bar: a full-width background pill with a growing pill in the
 * progress colour on top. onMeasure takes the view's size from the measure specs. setCurProgress
 * turns a 0–100 percentage into a pixel width and redraws. startProgressAnimation drives the bar
 * from 0 to 95 over 1.5 seconds.
 */
package com.dalritro.pipi.wallpaper.launcher.elment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

class LaunchProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    interface CompleteListener {
        public fun onComplete()
    }

    /**
     * These defaults apply until onMeasure replaces them with the measured size.
     */
    private var viewWidth = ConvertUtils.dp2px(218f)
    private var barHeight = ConvertUtils.dp2px(10f)

    private var backgroundPaint = Paint()
    private var progressPaint = Paint()
    /**
     * Length in pixels of the straight filled part; at 0 only the left cap is drawn.
     */
    private var progressWidth = 0f
    init {
        backgroundPaint.color = ColorUtils.getColor(R.color.launch_progress_bar_bg)
        progressPaint.color = ColorUtils.getColor(R.color.launch_progress_bar_progress)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The left cap, the body and the right cap together make a pill whose end radius is half
        // the bar height.
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, backgroundPaint)
        canvas?.drawRect(
            barHeight / 2f,
            0f,
            viewWidth.toFloat() - barHeight / 2,
            barHeight.toFloat(),
            backgroundPaint
        )
        canvas?.drawCircle(
            viewWidth - barHeight / 2f,
            barHeight / 2f,
            barHeight / 2f,
            backgroundPaint
        )

        // The progress pill starts at the left cap, and its right cap moves with progressWidth.
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, progressPaint)
        canvas?.drawRect(barHeight / 2f, 0f, barHeight / 2f + progressWidth, barHeight.toFloat(), progressPaint)
        canvas?.drawCircle(
            progressWidth + barHeight / 2f,
            barHeight / 2f,
            barHeight / 2f,
            progressPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The spec sizes are taken as they are whatever the mode, so wrap_content gets the full
        // size the parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        barHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(viewWidth, barHeight)
    }

    fun setCurProgress(progress: Float) {
        // Only the width minus one height can be filled, which keeps both caps inside the view.
        // For example, 200 px wide, 10 px tall and progress 50 gives 95 px.
        progressWidth = (viewWidth - barHeight) * (progress / 100)
        invalidate()
    }

    fun startProgressAnimation(listener: CompleteListener?=null) {
        val valueAnimator = ValueAnimator.ofFloat(0f, 95f)
        valueAnimator.also {
            it.addUpdateListener { animation ->
                val progress = animation?.animatedValue as Float
                setCurProgress(progress)
                // The animation's last frame lands exactly on the end value 95, so the listener
                // fires there, and the bar never fills completely.
                if (progress == 95f) {
                    listener?.onComplete()
                }
            }
            it.duration = 1500
            it.start()
        }
    }
}
