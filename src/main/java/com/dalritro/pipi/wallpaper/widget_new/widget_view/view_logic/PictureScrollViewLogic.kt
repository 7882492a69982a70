/*
 * Fills a two-row scrolling picture widget, both on an in-app preview View and on RemoteViews for
 * the home screen. Index 0 targets the top row (ivTop) and any other index the bottom row
 * (ivBottom). Each row is drawn by inflating a strip layout and filling its numbered image slots
 * with that row's user photos, or with bundled default images. The strip is then rendered to a
 * bitmap. Border, background color and alpha are applied separately.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.BorderRenderer
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class PictureScrollViewLogic {
    fun updateBackgroundColor(
        choiceView: View,
        modifyWidgetConfig: WidgetConfigEntity,
        modiBackgroundColor: BackgroundColorChoose
    ) {
        choiceView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg).run {
            // The lambda passed here sets the bg view to plain black.
            BackgroundColorHelper.applyBackground(choiceView.context,this,modiBackgroundColor) { this.setImageResource(android.R.color.black) }
        }
    }

    fun updateRemoteBorder(
        remoteViews: RemoteViews,
        context: Context,
        modifyWidgetConfig: WidgetConfigEntity,
        originConfig: PictureAlbumConfig,
    ) {
        val tempBorder =
            BorderRenderer.getBorderResId(modifyWidgetConfig, originConfig.border.borderBean.borderName)
        // The border is drawn on a template inflated without a parent and rasterised by
        // createWidgetBitmap using the widget config, because RemoteViews only receives the
        // finished bitmap.
        val inflateView = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_custom_remote_temple_42,
                null)
        // -1 means no border resource
        if (tempBorder != -1) {
            inflateView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg).setImageResource(tempBorder)
        }
        val border = WidgetUtils.createWidgetBitmap(inflateView, modifyWidgetConfig)
        remoteViews.setImageViewBitmap(R.id.ivBorder, border)
    }


    fun updateRemotePicture(
        remoteViews: RemoteViews,
        context: Context,
        originConfig: PictureAlbumConfig,
        index: Int,
    ) {
        val picture = createAlbumBitmap(context, originConfig, index)
        remoteViews.setImageViewBitmap(if (index == 0) R.id.ivTop else R.id.ivBottom,
            picture)
    }

    fun updateBorder(
        choiceView: View,
        modifyWidgetConfig: WidgetConfigEntity,
        originConfig: PictureAlbumConfig,
    ) {
        val ivBorder = choiceView.findViewById<ImageView>(R.id.ivBorder)
        // On the preview, the border is applied straight onto the ImageView rather than rasterised
        // as in updateRemoteBorder.
        BorderRenderer.applyBorder(ivBorder, modifyWidgetConfig, originConfig.border.borderBean.borderName)
    }

    fun updatePicture(
        choiceView: View,
        originConfig: PictureAlbumConfig,
        index: Int,
    ) {
        val context = choiceView.context
        // Uses the same bitmap builder as updateRemotePicture, so the preview and the home-screen
        // rows are drawn alike.
        val picture = createAlbumBitmap(context, originConfig, index)
        val view = if (index == 0) choiceView.findViewById<ImageView>(R.id.ivTop) else choiceView.findViewById<ImageView>(R.id.ivBottom)
        view.setImageBitmap(picture)
    }

    fun updateBackgroundAlpha(
        choiceView: View,
        modiBackgroundAlpha: Int,
    ) {
        // Alpha is set on the bg image only, not on the photos or the border.
        modiBackgroundAlpha.run { AlphaApplier.applyAlpha(choiceView.findViewById<ImageView>(com.melvalia.ydzmbz.R.id.bg), this)}
    }

    private fun createAlbumBitmap(context: Context, originConfig: PictureAlbumConfig, index: Int): Bitmap {
        // An index with no photo group, including a negative one, falls back to the default
        // images.
        if (index < 0  || index >= originConfig.photos.photos.size) {
            return createDefaultPictureBitmap(context, index)
        }
        // The cast throws ClassCastException if the entry is not a MultiPhotoListBean.
        var images: ArrayList<MultiPhotoBean> =
            (originConfig.photos.photos[index] as MultiPhotoListBean).photos
        var maxNum: Int = (originConfig.photos.photos[index] as MultiPhotoListBean).maxNum
        if (images.isNullOrEmpty()) {
            return createDefaultPictureBitmap(context, index)
        }

        val inflateView =
            LayoutInflater.from(context).inflate(R.layout.view_widget_picture_scroll_42_image,
                null)
        var iterator = images.iterator()
        // Slots are looked up by a resource name built from the decoded string and the number i.
        // getIdentifier returns 0 for a missing name, findViewById then returns null, and that
        // slot is skipped. Example: 3 photos and maxNum 5 fill the slots with photos 1, 2, 3, 1,
        // 2. A maxNum of 0 or less fills nothing.
        for (i in 1..maxNum) {
            val imageView = inflateView.findViewById<ImageView>(context.resources.getIdentifier("${StringDecoder.decode("")}$i",
                StringDecoder.decode(""),
                context.packageName))
            imageView?.run {
                // Restarting the iterator makes the photos repeat in order when there are fewer
                // photos than slots.
                if (!iterator.hasNext()) {
                    iterator = images.iterator()
                }
                WidgetUtils.setImageFromPath(iterator.next().fileUrl, imageView)
            }
        }
        // The strip is rendered 883 dp wide and as tall as the pipi_dp_62 dimension resource.
        return WidgetUtils.createBitmapFromView(inflateView,
            SizeUtils.dp2px(883f),
            context.getDimenPixelSize(R.dimen.pipi_dp_62))
    }

    private fun createDefaultPictureBitmap(context: Context, index: Int): Bitmap {
        val inflateView =
            LayoutInflater.from(context).inflate(R.layout.view_widget_picture_scroll_42_image, null)
        // The top row cycles through five bundled images, and the bottom row through six.
        var pictureResList = if (index == 0) listOf(R.mipmap.img_widget_picture_scroll_42_default_1,
            R.mipmap.img_widget_picture_scroll_42_default_2,
            R.mipmap.img_widget_picture_scroll_42_default_3,
            R.mipmap.img_widget_picture_scroll_42_default_4,
            R.mipmap.img_widget_picture_scroll_42_default_5,
        ) else listOf(R.mipmap.img_widget_picture_scroll_42_default_6,
            R.mipmap.img_widget_picture_scroll_42_default_7,
            R.mipmap.img_widget_picture_scroll_42_default_8,
            R.mipmap.img_widget_picture_scroll_42_default_9,
            R.mipmap.img_widget_picture_scroll_42_default_10,
            R.mipmap.img_widget_picture_scroll_42_default_11,
        )
        var iterator = pictureResList.iterator()
        // Up to ten slots are filled. For the bottom row, slots 1 to 6 get defaults 6 to 11, and
        // slots 7 to 10 wrap back to defaults 6 to 9.
        for (i in 1..10) {
            val imageView =
                inflateView.findViewById<ImageView>(context.resources.getIdentifier("${StringDecoder.decode("")}$i",
                    StringDecoder.decode(""),
                    context.packageName))
            imageView?.run {
                if (!iterator.hasNext()) {
                    iterator = pictureResList.iterator()
                }
                setImageResource(iterator.next())
            }
        }
        // Rendered at the same size as the photo strip in createAlbumBitmap.
        return WidgetUtils.createBitmapFromView(inflateView,
            SizeUtils.dp2px(883f),
            context.getDimenPixelSize(R.dimen.pipi_dp_62))
    }
}
