package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** The server's red-envelope state for the user: whether one is still to be received, and which. */
@Keep
class HomeRedPackageBean {
    var nonReceive: Boolean = false
    var redEnvelope: RedPackage? = null
}
