/*
 * Serializable path and integer type, defaulting to an empty path and 0.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class LocalPathBean(var path: String = "", var type: Int = 0) :
    Serializable
