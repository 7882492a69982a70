/*
 * Builds a detail view from two stacked layouts and passes it to a QuasiObjectRenderer once both
 * are added.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.QuasiObjectRenderer

class QuasiObjectDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        val renderer = QuasiObjectRenderer()

        // This is the only detail view that adds the layout_ resource first, so here the view_
        // resource is drawn on top.
        addLayout(R.layout.layout_super_widget_quaiobject_46_1)
        addLayout(R.layout.view_super_widget_quaiobject_46_1)

        renderer.render(this)
    }
}
