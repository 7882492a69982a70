/*
 * Holds the settings of a picture widget: the photo slot groups, the carousel polling interval and
 * the border. The companion factory turns a widget type code into a preset. It builds new lists
 * and EditConfig objects on every call, so presets are never shared between widgets. Every branch
 * uses the ThreeSecond polling interval and the default border, so the branches differ only in how
 * many photo slot groups they start with.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Keep
class PictureConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val pollingInterval: EditConfig.PicturePollingInterval = EditConfig.PicturePollingInterval(3000L),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault())
) {
    companion object ConfigFactory {
        /**
         * Matches on the code string, so a code that is in none of the lists falls to the last
         * branch. That branch starts with an empty photo list rather than one slot group.
         */
        fun createForWidgetType(widgetTypeCode: String): PictureConfig = when (widgetTypeCode) {
            // The carousel, couple, polaroid, film, TV and holiday-themed codes all share one
            // preset: a single default slot group, since these widgets show one set of photos in
            // turn.
            WidgetType.Picture_Carousel_Normal_22.code,
            WidgetType.Picture_Carousel_Normal_42.code,
            WidgetType.Picture_Carousel_Normal_44.code,
            WidgetType.Picture_Loving_Couple_22.code,
            WidgetType.Picture_Loving_Couple_44.code,
            WidgetType.Picture_Polaroid_44.code,
            WidgetType.Picture_Film_44.code,
            WidgetType.Picture_Simple_Tv_44.code,
            WidgetType.Picture_National_Day_44.code,
            WidgetType.Picture_MidAutumn_Day_44.code,
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
            WidgetType.Picture_Christmas_Tassel_22.code,
            WidgetType.Picture_Christmas_Tassel_44.code,
            WidgetType.Picture_Christmas_Cute_22.code,
            WidgetType.Picture_Christmas_Cute_44.code,
            WidgetType.Picture_Christmas_Boy_22.code,
            WidgetType.Picture_Christmas_Boy_44.code,
            WidgetType.Picture_Christmas_Photos_Frame_22.code,
            WidgetType.Picture_Christmas_Photos_Frame_44.code,
                -> {
                PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(arrayListOf(MultiPhotoListBean())),
                    pollingInterval = EditConfig.PicturePollingInterval(
                        PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time,
                    ),
                    border = EditConfig.PictureBorder(
                        PictureBorderBean.createDefault()
                    )
                )
            }

            // Simple wall 42 starts with three default slot groups, one for each picture position
            // in that layout. Other settings match the shared preset.
            WidgetType.Picture_Wall_Simple_42.code -> {
                PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        arrayListOf(
                            MultiPhotoListBean(),
                            MultiPhotoListBean(),
                            MultiPhotoListBean(),
                        ),
                    ),
                    pollingInterval = EditConfig.PicturePollingInterval(
                        PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time,
                    ),
                    border = EditConfig.PictureBorder(
                        PictureBorderBean.createDefault()
                    ),
                )
            }

            else -> PictureConfig(
                photos = EditConfig.MultiPhotoSelect(ArrayList()),
                pollingInterval = EditConfig.PicturePollingInterval(
                    PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time,
                ),
                border = EditConfig.PictureBorder(
                    PictureBorderBean.createDefault()
                ),
            )
        }
    }
}
