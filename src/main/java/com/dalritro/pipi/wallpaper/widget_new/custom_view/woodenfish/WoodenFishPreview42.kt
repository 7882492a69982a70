/*
 * A WoodenFishPreview whose only change is inflating the layout_widget_woodenfish_preview_42_1
 * layout; constructor handling and all behaviour come from the parent.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

class WoodenFishPreview42 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : WoodenFishPreview(context, attrs, defStyleAttr) {

    override val layoutRes get() = R.layout.layout_widget_woodenfish_preview_42_1
}
