package unnamed

import android.content.Context

/**
 * Converts dp to pixels for the given context's screen.
 */
object DensityUtils2 {

    fun dp2px(dp: Int, context: Context): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
