/*
 * Applies the bean's color to the TextView, or, when the bean is disabled, leaves the view
 * untouched and calls the auto-mode callback instead.
 */
package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

object TextColorApplier {

    fun applyTextColor(
        textView: TextView,
        colorBean: ColorBean,
        onSwitchToAutoMode: () -> Unit
    ) {
        if (colorBean.disable) {
            onSwitchToAutoMode()
        } else {
            textView.setTextColor(colorBean.color)
        }
    }
}
