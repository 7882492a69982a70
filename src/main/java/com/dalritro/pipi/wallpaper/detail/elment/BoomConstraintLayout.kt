/*
 * Lets a ConstraintLayout pulse. startPulse starts an endless ValueAnimator over 100, 105, 100,
 * each frame goes through applyPulseScale to set scaleX and scaleY, and onDetachedFromWindow
 * cancels it. viewCache maps ids to child views, filled lazily by findCachedViewById and emptied
 * by clearViewCache.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.StringDecoder

/**
 * 循环缩放（100% -> 105% -> 100%）的 ConstraintLayout
 */
class BoomConstraintLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    var anim: ValueAnimator? = null
    private fun applyPulseScale(layout: BoomConstraintLayout, animator: ValueAnimator?) {
        // Values are percentages, so 102.5 becomes scale 1.025; a null value throws rather than
        // skipping the frame.
        val scale: Float =
            ((animator?.animatedValue
                ?: throw NullPointerException(StringDecoder.decode(""))) as Float) / 100.0f
        layout?.scaleX = (scale!!)
        layout?.scaleY = (scale!!)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The cancelled animator is not restarted, so startPulse must be called again after the
        // view is reattached.
        anim?.cancel()
    }

    fun startPulse() {
        // Cancelling first keeps repeated calls from stacking animators that fight over the same
        // scale.
        anim?.cancel()
        anim = ValueAnimator.ofFloat(
            *floatArrayOf(
                100.0f,
                105.0f,
                100.0f
            )
        ).apply {
            addUpdateListener { animator ->
                applyPulseScale(
                    this@BoomConstraintLayout,
                    animator
                )
            }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Only found views are cached, so an id with no matching child is searched again on every
     * call.
     */
    fun findCachedViewById(id: Int): View? {
        var newValue = viewCache.get(id)
        if (newValue == null) {
            newValue = findViewById<View>(id)
            if (newValue != null) {
                viewCache.put(id, newValue)
            }
        }
        return newValue
    }

    fun clearViewCache() {
        (viewCache as MutableMap<*, *>).clear()
    }
}
