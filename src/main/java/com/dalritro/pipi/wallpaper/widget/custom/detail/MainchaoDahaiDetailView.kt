/*
 * Builds a detail view from two stacked layouts and shows the days left in the lunar year, with
 * the count placed after a decoded text.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import unnamed.StringDecoder

class MainchaoDahaiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun inflateLayouts() {

        addLayout( R.layout.view_super_widget_mianchaodahai_46_1)

        addLayout( R.layout.layout_super_widget_mianchaodahai_46_1)

        val leftDay = MyAppWidgetHelper.getRemainingLunarYearDays()

        // Kotlin string concatenation turns the Int into its decimal form, so 42 days becomes the
        // characters "42" following the decoded text.
        findViewById<TextView>(R.id.tvLeftDay).text = StringDecoder.decode("") + leftDay + ""
    }

}
