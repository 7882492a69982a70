/*
 * Builds a detail view from two stacked layouts and shows how much of the lunar year remains, as
 * both a progress bar and a percentage text. One computed value feeds both.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class CaihuiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun inflateLayouts() {
        addLayout(R.layout.view_super_widget_caihui_46_1)
        addLayout(R.layout.layout_super_widget_caihui_46_1)

        val leftDay = helper.getRemainingLunarYearDays()
        val yearDays = helper.getYearDays()
        // Converting to Float before dividing keeps the fraction. toInt then truncates, so 100
        // days left of 365 gives 27.39 and is shown as 27.
        val progress = (leftDay.toFloat() / yearDays * 100).toInt()

        val progressBar = findViewById<ProgressBar>(com.melvalia.ydzmbz.R.id.tvProgress)
        // The text and the bar take the same truncated value, so they always show the same number.
        findViewById<TextView>(R.id.tvProgressText).text = StringDecoder.decode("") + progress + "%"
        progressBar.progress = progress
    }


}
