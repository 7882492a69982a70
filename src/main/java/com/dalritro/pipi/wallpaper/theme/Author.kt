/*
 * Serializable author record with a nullable avatar url and a nullable name.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class Author(
        val headUrl: String? = "",
        var name: String? = ""
) : Serializable
