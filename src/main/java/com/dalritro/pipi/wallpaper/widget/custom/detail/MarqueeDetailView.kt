/*
 * Builds a detail view by stacking two layouts, the later one drawn above the earlier, then passes
 * the finished view to a MarqueeRenderer.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.MarqueeRenderer

class MarqueeDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        val renderer = MarqueeRenderer()

        addLayout(R.layout.view_super_widget_marquee_46_1)
        addLayout(R.layout.layout_super_widget_marquee_46_1)

        // Runs after both addLayout calls, so both layouts are already children when the renderer
        // receives this view.
        renderer.render(this)
    }
}
