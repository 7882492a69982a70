/*
 * Mutable record of float x/y coordinates, integer width and height, and a scale.
 */
package com.dalritro.pipi.wallpaper.desktop.bean

import androidx.annotation.Keep

@Keep
data class DesktopIsLandBean(
    var x: Float,
    var y: Float,
    var width: Int,
    var height: Int,
    var scale: Float
)
