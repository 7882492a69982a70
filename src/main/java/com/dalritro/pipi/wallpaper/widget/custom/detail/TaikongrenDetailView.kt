/*
 * Builds a detail view from two stacked layouts and writes the remaining lunar-year day count into
 * the tvLeftDay text.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class TaikongrenDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        addLayout(R.layout.view_super_widget_taikongren_46_1)
        addLayout(R.layout.layout_super_widget_taikongren_46_1)
        // The lookup must follow addLayout; it yields the same text as RobotWidgetDetailView,
        // built with a template instead of toString.
        findViewById<TextView>(R.id.tvLeftDay).text =
            "${MyAppWidgetHelper.getRemainingLunarYearDays()}"
    }

}
