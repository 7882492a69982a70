/*
 * Holds the stored form of a quick-start app entry, keyed by package name. getPath derives a cache
 * folder path from that name. toBean turns it into a QuickStartAppBean, taking the icon resource
 * from AppEnum rather than from the stored fields.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import unnamed.FilePathHelper
import unnamed.StringDecoder

@Keep
data class QuickStartApp4DbBean(
    val appPackName: String,
    val appName: String,
    var fileUrl: String = "",
    var resId: Int =0,
    var horizontalResId: Int=0,
    val verticalResId: Int=0
) {
    /**
     * Rewrites the package name with a case-sensitive substring replace before using it as the
     * folder name under the cached application instance.
     */
    fun getPath(): String{
        return FilePathHelper.getFolderPath(
            MainApplication.getCachedInstance(),
            appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""), false)
        )
    }
    fun toBean(): QuickStartAppBean{
        // Icon resource of the first known app with this package, 0 if none matches
        val resId = AppEnum.values().firstOrNull { it.appPackage == appPackName }?.resId ?: 0
        // Horizontal and vertical resource ids are not passed on, so they keep their defaults of
        // 0.
        return QuickStartAppBean(
            appPackName = appPackName,
            appName = appName,
            fileUrl = fileUrl,
            resId = resId
        )
    }
}
