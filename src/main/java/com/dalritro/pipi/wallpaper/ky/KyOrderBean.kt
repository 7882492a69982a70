/*
 * Order status holder whose toString is a decoded prefix, the status, then ')'.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class KyOrderBean(
    var orderStatus: Int = 0,
) {
    override fun toString(): String {
        return StringDecoder.decode("") + orderStatus + ")"
    }
}
