/*
 * Holds the in-memory form of a quick-start app entry, which can carry a loaded Bitmap.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
data class QuickStartAppBean(
    val appPackName: String,
    val appName: String,
    var bitmap: Bitmap? = null,
    var fileUrl: String = "",
    var resId: Int =0,
    var horizontalResId: Int=0,
    var verticalResId: Int=0
) {

    /**
     * Only package, name, fileUrl and resId are copied; the bitmap and both orientation resource
     * ids are dropped.
     */
    fun toDbBean(): QuickStartApp4DbBean{
        return QuickStartApp4DbBean(
            appPackName = appPackName,
            appName = appName,
            fileUrl = fileUrl,
            resId = resId
        )
    }
}
