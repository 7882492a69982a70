package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/** Fades a view into a state (the preview image giving way to the live preview under it). */
object AnimationUtils {
    enum class AnimationState { STATE_HIDDEN }

    /** Animates [view] into [state] over [duration] ms; a hidden view ends GONE. */
    @JvmStatic
    fun setAnimationState(view: View, state: AnimationState, duration: Long) {
        when (state) {
            AnimationState.STATE_HIDDEN -> {
                view.animate().cancel()
                view.animate().alpha(0f).setDuration(duration).withEndAction {
                    view.visibility = View.GONE
                    view.alpha = 1f
                }.start()
            }
        }
    }
}
