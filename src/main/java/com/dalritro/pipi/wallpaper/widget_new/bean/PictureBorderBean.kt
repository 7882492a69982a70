/*
 * Describes one selectable picture border by display name, record name and drawable resource, with
 * a factory for the default border.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder

@Keep
data class PictureBorderBean(
    val borderName: String,
    val recordName: String,
    val resId: Int,
) {
    companion object BorderBeanFactory {
        @JvmField
        val DEFAULT_BORDER_NAME = StringDecoder.decode("")

        /**
         * Builds a new default border each call, with a blank record name and the reduce mipmap as
         * its image.
         */
        fun createDefault(): PictureBorderBean {
            return PictureBorderBean(
                borderName = StringDecoder.decode(""),
                recordName = "",
                resId = R.mipmap.img_widget_detail_config_reduce
            )
        }
    }
}
