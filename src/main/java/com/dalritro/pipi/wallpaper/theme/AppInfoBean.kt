/*
 * Holds one app's entry for the icon list adapters: label, package, icon url, selection flag and
 * whether it may be selected.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class AppInfoBean(
        var label: String = "",
        var packageName: String = "",
        var themeId: Long = 0,
        @Transient var icon: Drawable? = null,
        var url: String? = "",
        var select: Boolean = false,
        var enable2Set: Boolean = false
) : Serializable
