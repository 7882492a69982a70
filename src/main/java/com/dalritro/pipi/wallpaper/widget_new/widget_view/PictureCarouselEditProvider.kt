/*
 * Drives the editor for picture-carousel widgets by reading a PictureConfig from the widget's
 * stored config once and sharing that instance across every method. getEditConfigs hands out its
 * photos, polling-interval and border sections as the editable items, and these are the same
 * objects that getConfigJson later serializes. setupViews draws the border first and then previews
 * photo group 0. updatePreview and loadPhotoImage act only on group 0, writing into the single
 * R.id.image view. onSave sends a tracking event summarising the photo groups, interval and frame.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BaseEditProvider
import unnamed.BorderRenderer
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class PictureCarouselEditProvider(configEntity: WidgetConfigEntity) : BaseEditProvider(configEntity) {

    /**
     * Parsed on first access; when parseConfig yields null, a default built from the widget code
     * is used instead, and that one instance is kept for the provider's lifetime.
     */
    private val config by lazy {
        widgetConfig.parseConfig(PictureConfig::class.java) ?: PictureConfig.createForWidgetType(widgetConfig.widgetCode)
    }

    override fun getPreviewSizes(): List<Size> {
        // One decoded category gets a 16:9 preview ratio; every other category gets a square one.
        return if (widgetConfig.widgetCategory == StringDecoder.decode("")) {
            listOf(Size(16, 9))
        } else {
            listOf(Size(1, 1))
        }
    }

    override fun onSave() {
        super.onSave()
        // Both strings list one entry per photo group, joined by the decoded separator; for
        // example, groups with maxNum 3 and 5 holding 2 and 0 photos give subgroup "3", separator,
        // "5" and subgroupNumber "2", separator, "0".
        val subgroup = config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val subgroupNumber = config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
        val frequency = config.pollingInterval.interval
        val frame = config.border.borderBean.recordName
        // Source reported for the event: taken from the currently open detail screen, if any
        val widgetSource = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: ""
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), subgroup = subgroup, subgroupNumber = subgroupNumber, frame = frame, frequency = frequency.toInt(), widgetSource = widgetSource, widgetSize = widgetConfig.widgetCode),
        )
    }

    override fun refreshBorder() {
        // The layout returned by getLayoutRes must contain ivBorder; the border image is chosen by
        // the border name stored in the config.
        val ivBorder = rootView.findViewById<ImageView>(R.id.ivBorder)
        BorderRenderer.applyBorder(ivBorder, widgetConfig, config.border.borderBean.borderName)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {

    }

    /**
     * The size argument is not used: two decoded categories select the 42 and 44 layouts, and any
     * other category falls through to the 22 layout.
     */
    override fun getLayoutRes(size: String): Int {
        val category = widgetConfig.widgetCategory

        return when (category) {
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_42_1
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_44_1
            else -> R.layout.view_widget_picture_carousel_22_1
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.photos, config.pollingInterval, config.border
        )
    }

    override fun updatePreview(position: Int) {
        // Rejects positions outside the photo group list before indexing it, so an empty list
        // makes this a no-op.
        if (position < 0 || position >= config.photos.photos.size) {
            return
        }

        // Only group 0 has a preview view; any other valid position does nothing.
        when (position) {
            0 -> {
                val iv = rootView.findViewById<ImageView>(R.id.image)
                iv?.let {
                    val photoList = config.photos.photos[position]
                    // With no photo chosen yet, a bundled placeholder keyed by widget code is
                    // shown. The 22 and 44 variants of a theme share one image, and unlisted codes
                    // fall back to the normal 22 carousel image.
                    if (photoList.photos.isEmpty()) {
                        val code = widgetConfig.widgetCode


                        it.setImageResource(
                            when (code) {
                                WidgetType.Picture_Carousel_Normal_42.code -> {
                                    R.mipmap.img_picture_carousel_normal_default_42
                                }

                                WidgetType.Picture_Carousel_Normal_44.code -> {
                                    R.mipmap.img_picture_carousel_normal_default_44
                                }

                                WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code -> {
                                    R.mipmap.img_widget_picture_loving_couple_default_44
                                }

                                WidgetType.Picture_Polaroid_44.code -> {
                                    R.mipmap.img_widget_picture_polaroid_default_44
                                }

                                WidgetType.Picture_Film_44.code -> {
                                    R.mipmap.img_widget_picture_film_default_44
                                }

                                WidgetType.Picture_Simple_Tv_44.code -> {
                                    R.mipmap.img_widget_picture_simple_tv_default_44
                                }

                                WidgetType.Picture_National_Day_44.code -> {
                                    R.mipmap.img_widget_picture_national_default_44
                                }

                                WidgetType.Picture_MidAutumn_Day_44.code -> {
                                    R.mipmap.img_widget_picture_mid_autumn_default_44
                                }

                                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> {
                                    R.mipmap.img_widget_picture_christmas_cartoon_old_man_default
                                }

                                WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code -> {
                                    R.mipmap.img_widget_picture_christmas_tassel_default
                                }

                                WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code -> {
                                    R.mipmap.img_widget_picture_christmas_cute_default
                                }

                                WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code -> {
                                    R.mipmap.img_widget_picture_christmas_boy_default
                                }

                                WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> {
                                    R.mipmap.img_widget_picture_christmas_photos_frame_default
                                }
                                else -> {
                                    R.mipmap.img_picture_carousel_normal_default_22
                                }
                            }
                        )
                    } else {
                        // Otherwise the group's first photo is loaded from its fileUrl with Glide.
                        ImageLoader.with(rootView.context).load(photoList.photos[0].fileUrl).into(it)
                    }
                }
            }
        }
    }

    /**
     * Shows one chosen child photo of group 0 in the preview view after bounds-checking both
     * indices; for example, groupIndex 0 and childIndex 2 on a group with 2 photos returns without
     * changing the view.
     */
    override fun loadPhotoImage(groupIndex: Int, childIndex: Int) {
        if (groupIndex < 0 || groupIndex >= config.photos.photos.size) {
            return
        }

        when (groupIndex) {
            0 -> {
                if (childIndex < 0 || childIndex >= config.photos.photos[groupIndex].photos.size) {
                    return
                }

                val iv = rootView.findViewById<ImageView>(R.id.image)
                ImageLoader.with(rootView.context)
                    .load(config.photos.photos[groupIndex].photos[childIndex].fileUrl)
                    .into(iv)
            }
        }
    }

    override fun getConfigJson(): String {
        // Serializes the single lazily built config, so the result includes whatever state the
        // objects handed out by getEditConfigs carry at that moment.
        return GsonUtils.toJson(config)
    }

    override fun setupViews(context: Context) {
        // Border before preview; both read the same lazily created config, so the first of these
        // calls triggers the parse.
        refreshBorder()
        updatePreview(0)
    }
}
