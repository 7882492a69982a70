/*
 * A ringtone video URL and an integer mode flag, kept under @Keep.
 */
package com.dalritro.pipi.wallpaper.base.appconfig

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class VideoRingtoneConfig(
    //1自然,2现金
    var natureEnable: Int = 0,
    //视频地址
    var videoRingtoneUrl: String? = ""
) {
    /**
     * Replaces the data class's generated toString; a null videoRingtoneUrl prints as "null".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + natureEnable +
                StringDecoder.decode("") + videoRingtoneUrl + ")"
    }
}
