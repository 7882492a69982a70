/*
 * A TextClock that sets its text once at construction from the current time, picking the 24-hour
 * or 12-hour pattern according to the system mode. It also offers an id-to-view cache whose
 * methods subclasses may override.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

open class WidgetTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : TextClock(context, attrs, defStyle) {

    init {
        updateClockText()
    }

    /**
     * In 24-hour mode format24Hour is used, falling back to format12Hour when it is null; in
     * 12-hour mode format12Hour is used, falling back to format24Hour. If both are null, the text
     * is left unchanged.
     */
    private fun updateClockText() {

        val newTime24Hour = is24HourModeEnabled
        var fmt: CharSequence? = format24Hour
        val fmt2: CharSequence? = format12Hour

        if (fmt == null && fmt2 == null) {
            return
        }

        if (newTime24Hour) {
            if (fmt == null) {
                fmt = fmt2
            }
        } else {
            if (fmt2 != null) {
                fmt = fmt2
            }
        }

        // The timeZone property, when set, is treated as a zone id; otherwise the device default
        // zone is used.
        val calendar: Calendar = if (timeZone != null) {
            Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        } else {
            Calendar.getInstance()
        }
        calendar.timeInMillis = System.currentTimeMillis()
        val formatted = DateFormat.format(fmt, calendar)
        text = formatted
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A view not found is not cached, so it is searched again on later calls.
     */
    open fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }
}
