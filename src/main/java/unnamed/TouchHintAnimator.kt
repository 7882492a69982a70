/*
 * Moves a target view through a fixed, repeating cycle of positions given as screen fractions, as
 * a touch hint. start stores the view and listener; after a delay, showTarget shows the view and
 * begins the loop. Each advanceStep either places the view at a touch step or schedules an
 * animation towards the following step, then posts a message that notifies the listener and
 * advances again. The shared index and the main-thread handler keep the cycle going until hide
 * clears the queue and hides the view.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils

class TouchHintAnimator {
  private var index = 0
  /**
   * Touch steps alternate with non-touch steps at the same position, visiting three points in
   * turn.
   */
  private val steps: ArrayList<HintStep> = run {
    val steps = ArrayList<HintStep>()
    steps.add(HintStep(true, 0.3f, 0.33f, radio = 0.2f, speed = 15))
    steps.add(HintStep(isTouch = false, 0.3f, 0.33f))
    steps.add(HintStep(true, 0.7f, 0.5f, radio = 0.2f, speed = 15))
    steps.add(HintStep(isTouch = false, 0.7f, 0.5f))
    steps.add(HintStep(true, 0.3f, 0.67f, radio = 0.2f, speed = 15))
    steps.add(HintStep(isTouch = false, 0.3f, 0.67f))
    steps
  }

  data class HintStep(
    val isTouch: Boolean,
    val x: Float,
    val y: Float,
    val radio: Float = 0.28f,
    val speed: Int = 11
  )

  interface OnStepListener {
    fun onStep(step: HintStep)
  }

  private var target: ViewGroup? = null
  private var listener: OnStepListener? = null
  private var duration = 500L
  /**
   * Each message carries the step just applied and schedules the next step after duration.
   */
  private val handler: Handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      val step = msg.obj as HintStep
      listener?.onStep(step)
      advance(this@TouchHintAnimator, duration)
    }
  }

  private fun advanceStep(delay: Long) {
    // index only grows and the modulo wraps it, so index 5 gives current steps[5] and next
    // steps[0].
    val current = steps[index % steps.size]
    val next = steps[++index % steps.size]
    target?.apply {
      // Touch steps jump straight to their position; the others animate towards the next step.
      if (current.isTouch) {
        // Screen size times the fraction, so 0.3 on a 1080-pixel-wide screen gives 324.
        x = computeTranslationX(current)
        y = computeTranslationY(current)
      } else {
        this@TouchHintAnimator.handler.postDelayed({ animateToStep(this@apply, this@TouchHintAnimator, next) }, delay)
      }
    }

    // The listener hears about current only once this message is handled after the delay.
    handler.sendMessageDelayed(handler.obtainMessage(4096, current), delay)
  }

  private fun computeTranslationX(current: HintStep): Float {
    return ScreenUtils.getScreenWidth() * current.x
  }

  private fun computeTranslationY(current: HintStep): Float {
    return ScreenUtils.getScreenHeight() * current.y
  }

  fun start(target: ViewGroup, listener: OnStepListener) {
    this.target = target
    this.listener = listener
    handler.postDelayed({ showTarget(target, this) }, 500L)
  }

  fun hide() {
    // Dropping pending messages and posted runnables ends the loop, but an animation already
    // running is not cancelled here.
    handler.removeCallbacksAndMessages(null)
    target?.visibility = View.GONE
  }

  companion object {
    private fun showTarget(target: ViewGroup, animator: TouchHintAnimator) {
      target.visibility = View.VISIBLE
      advance(animator, 0)
    }

    fun advance(animator: TouchHintAnimator, delay: Long) {
      animator.advanceStep(delay)
    }

    private fun animateToStep(target: ViewGroup, animator: TouchHintAnimator, step: HintStep) {
      target.animate()
        .translationX(animator.computeTranslationX(step))
        .translationY(animator.computeTranslationY(step))
        .setDuration(animator.duration)
        .start()
    }
  }
}
