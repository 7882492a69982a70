/*
 * Hosts an AirpodsView card in a full-size frame that slides the card in, dismisses it on outside
 * taps and reports when it has gone. show() animates the property named by the decoded string from
 * twice the pipi_dp_360 size to 0. dismiss() either calls onDismissListener at once, or first
 * animates that property from 0 to the size and calls it when the animation ends. The other
 * setters pass straight through to the card.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.StringDecoder

class AirpodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Resolved lazily because the card only exists once init has inflated the layout; a lookup
     * before that inflate would find no view.
     */
    private val airpodsView: AirpodsView by lazy { findViewById<AirpodsView>(R.id.airpodsView) }
    var onDismissListener: OnDismissListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)
        // Consume clicks on the card so that only taps outside it dismiss the popup
        airpodsView.setOnClickListener {
        }
        setOnClickListener {
            dismiss()
        }
    }

    fun setAirpodsViewClickListener(listener: OnClickListener) {
        // Replaces the empty listener set in init with a debounced one, so the card still consumes
        // its own taps and a quick burst of taps reaches listener once.
        ClickUtils.applySingleDebouncing(airpodsView, listener)
    }

    fun setAirpodsStyle(widgetCode: String) {
        airpodsView.setStyle(widgetCode)
    }

    fun show() {
        animateIn()
    }

    fun setBattery(battery: Int, isCharging: Boolean) {
        airpodsView.setBattery(battery, isCharging)
    }

    fun setName(name: String) {
        airpodsView.setName(name)
    }

    fun dismiss(immediately: Boolean = false) {
        performDismiss(immediately)
    }

    private fun performDismiss(immediately: Boolean) {
        // Neither path hides or detaches this view itself; the only effect here is the
        // onDismissListener call, made at once in this branch.
        if (immediately) {
            onDismissListener?.onDismiss()
        } else {
            // For example, with pipi_dp_360 at 720 px the card moves from 0 to 720 over 300 ms,
            // while animateIn starts it from 1440.
            ObjectAnimator.ofFloat(
                airpodsView,
                StringDecoder.decode(""),
                0f,
                context.getDimenPixelSize(R.dimen.pipi_dp_360).toFloat()
            ).apply {
                duration = 300
                startDelay = 10
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        onDismissListener?.onDismiss()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                })
            }.start()
        }
    }

    private fun animateIn() {
        ObjectAnimator.ofFloat(
            airpodsView,
            StringDecoder.decode(""),
            context.getDimenPixelSize(R.dimen.pipi_dp_360) * 2f, 0f
        ).apply {
            duration = 300
            startDelay = 10
            interpolator = AccelerateDecelerateInterpolator()
        }.start()
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
