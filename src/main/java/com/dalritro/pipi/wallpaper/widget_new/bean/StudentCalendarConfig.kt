/*
 * Holds the settings of a student calendar widget, a gender code and a text color. The default is
 * gender 0 with black text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

@Keep
data class StudentCalendarConfig(
    var gender: Int,//性别
    var textColor: ColorBean
) {
    companion object StudentCalendarConfigFactory {
        fun createDefault() =
            StudentCalendarConfig(
                gender = 0,
                textColor = ColorBean(Color.BLACK, true)
            )
    }


    /**
     * Only gender 0 counts as a boy; any other value, such as 1 or -1, gives false.
     */
    val isBoy: Boolean get() = gender == 0

}
