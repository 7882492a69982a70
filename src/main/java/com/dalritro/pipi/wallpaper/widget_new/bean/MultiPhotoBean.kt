/*
 * Holds one photo's file URL and the mutable itemType that ItemTypeProvider requires.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity as ItemTypeProvider

@Keep
data class MultiPhotoBean(
    val fileUrl:String = "",
    override var itemType: Int = 0
):ItemTypeProvider
