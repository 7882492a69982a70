/*
 * Holds one shortcut entry: the original app's package, name and icon, pinyin grouping data for
 * the chooser list, a selection flag, and the theme icon and name the user sets for it.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
class CustomizeQuickBean : Serializable {
    var appPackName: String? = null
    var appName: String? = StringDecoder.decode("")
    var pingYin: String? = null
    var appIcon: Drawable? = null
    var firstPingYin = false
    var beenSelected = false
    var themeAppIcon: Bitmap? = null
    var themeAppName: String = StringDecoder.decode("")
}
