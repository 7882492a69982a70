/*
 * Holds the nullable list of audio entries for the widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * Describe: 音频列表
 */
@Keep
data class DesktopAudioListDto(
    val voiceList: List<DesktopAudioBean>? = emptyList(),
) {
    /**
     * A null voiceList prints as the text null.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + voiceList + ")"
    }
}
