/*
 * Holds the editable settings of an album-style picture widget: photo slot groups, custom text,
 * border, text colour, background and opacity. The companion factory picks a preset by matching a
 * widget type code, and any code it does not know gets the constructor defaults. Photos, text and
 * border are fixed references to EditConfig objects that callers edit in place, while text colour,
 * background and alpha can be reassigned.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

@Keep
class PictureAlbumConfig (
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val text: EditConfig.CustomText = EditConfig.CustomText("", "", 20),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    var alpha: Int = 100,
) {
    companion object AlbumConfigFactory {
        /**
         * Returns a new config on every call, so two widgets never share the same photo lists or
         * EditConfig objects.
         */
        fun createForWidgetType(widgetTypeCode: String): PictureAlbumConfig = when (widgetTypeCode) {
            // Vertical album 44 preset: one slot group limited to four photos, preset title and
            // subtitle text at size 20, and a mipmap image as the background instead of a colour.
            WidgetType.Picture_Vertail_Album_44.code -> {
                PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        arrayListOf(MultiPhotoListBean(maxNum = 4)),
                    ),
                    text = EditConfig.CustomText(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        20,
                    ),
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_vertical_photo_album_44_1),
                )
            }
            // Scroll 42 preset: two slot groups of up to ten photos each, with a colour background
            // and the default text and border.
            WidgetType.Picture_Scroll_42.code -> {
                PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        arrayListOf(MultiPhotoListBean(maxNum = 10), MultiPhotoListBean(maxNum = 10)),
                    ),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                )
            }
            else -> PictureAlbumConfig()
        }
    }
}
