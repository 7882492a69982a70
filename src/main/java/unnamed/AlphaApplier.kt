package unnamed

import android.view.View

/** Applies a widget's transparency setting, given in percent (100 = opaque), to a view. */
object AlphaApplier {

    fun applyAlpha(view: View, alphaPercent: Int) {
        view.alpha = alphaPercent.coerceIn(0, 100) / 100f
    }
}
