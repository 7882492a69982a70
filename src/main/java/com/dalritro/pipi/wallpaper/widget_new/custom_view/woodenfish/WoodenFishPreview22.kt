/*
 * Gives WoodenFishPreview the layout_widget_woodenfish_preview_22_1 layout, which the base
 * inflates. Every tap, timer and color behaviour is inherited.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet

import com.dalritro.pipi.wallpaper.R

class WoodenFishPreview22 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) :
    WoodenFishPreview(context, attrs, defStyle) {

    override val layoutRes: Int
        get() = R.layout.layout_widget_woodenfish_preview_22_1
}
