/*
 * Groups photo entries in a mutable ArrayList with a maxNum that defaults to 10.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class MultiPhotoListBean(
    val photos: ArrayList<MultiPhotoBean> = ArrayList(),
    val maxNum: Int = 10,
)
