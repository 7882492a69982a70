/*
 * Collects the editable settings of the desktop audio widget: the audio and avatar setting, the
 * background, the text color and the alpha. By default the audio is empty, the avatar is type 1,
 * the text color is -1 and alpha is 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * Describe: 主页音频插件
 */
@Keep
class DesktopAudioConfig(
    val desktopAudio: EditConfig.DesktopAudioSetting = EditConfig.DesktopAudioSetting(
        DesktopAudioBean(),
        DesktopAudioAvatarBean(itemType = 1),
        "",
        ""
    ),

    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_desktop_audio_22_1),
    var textColor: ColorBean = ColorBean.fromColor(-1),
    var alpha: Int = 100,
) {
    companion object {
        /**
         * Picks the background image by widget code. Only the 42 code gets the 42 background, and
         * any other code, including an unknown one, gets the 22 background, the same as the
         * constructor default.
         */
        fun forWidgetCode(code: String): DesktopAudioConfig {
            return if (code == WidgetType.Creativity_DesktopAudio_42.code) {
                DesktopAudioConfig(backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_desktop_audio_42_1))
            } else {
                DesktopAudioConfig(backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_desktop_audio_22_1))
            }
        }
    }
}
