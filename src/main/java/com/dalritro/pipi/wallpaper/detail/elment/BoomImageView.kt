/*
 * An AppCompatImageView that, once startPulse is called, pulses its own scale from 1.0 to 1.05 and
 * back every 1500 ms, forever. onDetachedFromWindow cancels the animator, and viewCache holds
 * findViewById results by id until clearViewCache.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import unnamed.StringDecoder

class BoomImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var anim: ValueAnimator? = null

    private fun applyPulseScale(button: BoomImageView, animator: ValueAnimator?) {
        // animatedValue is a Float percentage from ofFloat, so 105 gives scale 1.05; a null value
        // throws.
        val scale: Float =
            ((animator?.animatedValue
                ?: throw NullPointerException(StringDecoder.decode(""))) as Float) / 100f
        button?.scaleX = (scale!!)
        button?.scaleY = (scale!!)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anim?.cancel()
    }

    fun startPulse() {
        // Replacing anim without cancelling would leave the old animator running and writing scale
        // too.
        anim?.cancel()
        anim = ValueAnimator.ofFloat(100.0f, 105.0f, 100.0f).apply {
            addUpdateListener { animator ->
                applyPulseScale(
                        this@BoomImageView,
                        animator
                )
            }
            // One cycle covers the whole 100-105-100 path, and INFINITE repeats it until cancel.
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
    val viewCache: MutableMap<Int, View> = mutableMapOf()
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
