/*
 * Day-count holder whose toString is a decoded prefix, the day, then ')'.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class KyVipBean(
    var day: Int,
) {
    override fun toString(): String {
        return StringDecoder.decode("") + day + ")"
    }
}
