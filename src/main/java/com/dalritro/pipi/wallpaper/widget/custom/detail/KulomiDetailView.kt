/*
 * Builds a detail view from one layout, then passes itself to a BatteryStepBinder, which binds the
 * views that layout created.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.BatteryStepBinder

class KulomiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun inflateLayouts() {
        val superWidgetDecorator = BatteryStepBinder()

        addLayout( R.layout.view_super_widget_kulomi_46_1)

        // Binding comes after addLayout, so the binder can reach the views the layout created.
        superWidgetDecorator.bindView(this)
    }

}
