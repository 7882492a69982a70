package unnamed

import android.animation.ObjectAnimator
import android.view.View

/** Small view animations. */
object ViewAnimUtils {

    /** Lets a floating view bob up and down twice, each bob taking [duration] ms. */
    @JvmStatic
    fun playFloatAnim(view: View, duration: Int) {
        val lift = view.height * 0.1f
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -lift, 0f, -lift, 0f).apply {
            this.duration = duration * 4L
            start()
        }
    }
}
