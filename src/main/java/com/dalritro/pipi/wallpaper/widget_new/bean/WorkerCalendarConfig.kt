/*
 * Stores the worker calendar widget's text colour; createDefault starts it at black, with the
 * ColorBean flag set to true.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

@androidx.annotation.Keep
data class WorkerCalendarConfig(var textColor: ColorBean) {
    companion object Factory {
        fun createDefault() = WorkerCalendarConfig(
            ColorBean(Color.BLACK, true)
        )
    }

    /**
     * Prints a decoded label, then the colour, then a closing parenthesis.
     */
    override fun toString(): String = StringDecoder.decode("") + textColor + ")"
}
