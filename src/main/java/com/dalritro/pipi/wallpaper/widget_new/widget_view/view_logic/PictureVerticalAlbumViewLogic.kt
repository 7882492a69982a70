/*
 * Fills a vertical photo-album widget view from a PictureAlbumConfig and a WidgetConfigEntity:
 * border, title, text and background colors, background alpha and up to four photo slots. Each
 * method finds its child views by id under the passed root, so that root must come from a layout
 * holding ivBorder, tvTitle, bg and the numbered photo slots. updateTextColor and
 * updateBackgroundColor build a default config from widgetCode and pass its color to a helper
 * inside a lambda.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BorderRenderer
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class PictureVerticalAlbumViewLogic {

    fun updateBorder(view: View,widgetConfig: WidgetConfigEntity,config: PictureAlbumConfig) {
        BorderRenderer.applyBorder(view.findViewById<ImageView>(R.id.ivBorder),widgetConfig,config.border.borderBean.borderName)
    }

    /**
     * Gathers every TextView under the root with WidgetUtils.collectTextViews and hands each to
     * TextColorApplier. The lambda sets this widget type's default text color, and
     * TextColorApplier decides when it runs.
     */
    fun updateTextColor(view: View,widgetConfig: WidgetConfigEntity,bean: ColorBean) {
        val config = PictureAlbumConfig.createForWidgetType(widgetConfig.widgetCode)
        val views = arrayListOf<TextView>()
        WidgetUtils.collectTextViews(view,views)
        views.forEach { view ->
            TextColorApplier.applyTextColor(view,bean) {
                view.setTextColor(config.textColor.color)
            }
        }
    }

    fun updateTitle(view: View,config: PictureAlbumConfig) {
        view.findViewById<TextView>(R.id.tvTitle).text = config.text.text
    }

    fun updateBackgroundColor(view: View, widgetConfig: WidgetConfigEntity, choose: BackgroundColorChoose) {
        // The config is rebuilt from widgetCode and not taken as a parameter, so the fallback is
        // always the type's default background resource, whatever the caller is showing.
        val config = PictureAlbumConfig.createForWidgetType(widgetConfig.widgetCode)
        view.findViewById<ImageView>(R.id.bg).let {
            BackgroundColorHelper.applyBackground(view.context,it,choose) {
                it.setImageResource(config.backgroundColor.resId)
            }
        }
    }

    fun updateBackgroundImage(view: View,alphaPct:Int) {
        view.findViewById<ImageView>(R.id.bg).let {
            AlphaApplier.applyAlpha(it,alphaPct)
        }
    }

    /**
     * Does nothing when curPosition is outside the photo groups. Otherwise each photo goes to a
     * slot whose id is resolved at runtime with getIdentifier, from a decoded string followed by
     * the 1-based slot number.
     */
    fun updatePhotos(view: View,config: PictureAlbumConfig,curPosition: Int) {
        if (curPosition in config.photos.photos.indices) {
            var photos = config.photos.photos[curPosition].photos
            photos.forEachIndexed { index, multiPhotoBean ->
                val imgRes = view.context.resources.getIdentifier(StringDecoder.decode("") + (index + 1),
                    StringDecoder.decode(""),view.context.packageName)
                view.findViewById<ImageView>(imgRes).let {
                    val path = multiPhotoBean.fileUrl
                    WidgetUtils.setImageFromPath(path,it)
                }
            }
            // Slots past the photo count would otherwise keep whatever they showed before.
            // Example: with 2 photos, slots 1 and 2 hold them, and the loop runs i = 3 then i = 2,
            // putting default images 4 and 3 into slots 4 and 3.
            if (photos.size in 0..3) {
                //不足4张时，剩余位置用默认图补足
                for (i in 3 downTo photos.size) {
                    val imgRes = view.context.resources.getIdentifier(StringDecoder.decode("") + (i + 1),
                        StringDecoder.decode(""),view.context.packageName)
                    view.findViewById<ImageView>(imgRes).let {
                        // i is the 0-based slot, so slot i gets the default image numbered i + 1.
                        val imageRes = when(i) {
                            0 -> R.mipmap.img_widget_vertical_photo_album_44_1
                            1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                            2 -> R.mipmap.img_widget_vertical_photo_album_44_3
                            else -> R.mipmap.img_widget_vertical_photo_album_44_4
                        }
                        it.setImageResource(imageRes)
                    }
                }
            }
        }
    }

}
