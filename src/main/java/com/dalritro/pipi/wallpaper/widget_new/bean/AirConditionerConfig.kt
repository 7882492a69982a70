/*
 * Widget settings that add an effect flag, off by default, to the background and alpha passed up
 * to CreativityConfig.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

@Keep
class AirConditionerConfig(
    var effect: Boolean = false,
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {

    companion object {
        /**
         * Ignores widgetType and always returns the defaults.
         */
        fun create(widgetType: String): AirConditionerConfig {
            return AirConditionerConfig()
        }
    }

}
