/*
 * A radio group for choosing 12-hour or 24-hour time that reports each new choice to
 * FormatListener as a boolean. checkedId holds the last accepted button. setTimeFormat updates
 * checkedId before it checks a button, so the change callback sees the same id and returns without
 * notifying the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlin.jvm.JvmOverloads

class ClockTimeFormatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var listener: FormatListener? = null
    private var checkedId = R.id.rb24
    /**
     * Lazy, so the lookup runs on first use, which comes in init after the layout is inflated.
     */
    private val radioGroupLazy = lazy {
        findViewById<RadioGroup>(R.id.radioGroup)
    }
    private val radioGroup: RadioGroup
        get() = radioGroupLazy.value

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_time_format_select, this)
        radioGroup.setOnCheckedChangeListener { group, _ ->

            val newCheckedId = group.checkedRadioButtonId
            // clearCheck reports -1, and a choice made by setTimeFormat matches checkedId, so
            // neither case reaches the listener.
            when (newCheckedId) {
                -1 -> return@setOnCheckedChangeListener
                checkedId -> return@setOnCheckedChangeListener
            }
            checkedId = newCheckedId
            // Only rb24 means 24-hour; any other checked id is reported as 12-hour.
            listener?.onFormatChanged(newCheckedId == R.id.rb24)
        }
    }

    fun setTimeFormat(timeFormat: EditConfig.TimeFormat) {
        // This fires the callback with -1, which it ignores.
        radioGroup.clearCheck()
        checkedId = if (timeFormat.is24HourFormat) {
            R.id.rb24
        } else {
            R.id.rb12
        }
        radioGroup.check(checkedId)
    }

    interface FormatListener {
        fun onFormatChanged(is24HourFormat: Boolean)
    }
}
