/*
 * Edits a picture-wall widget by holding a PictureConfig and pushing its photos and border into
 * the inflated root view. The config is parsed from the widget entity's stored config, or built as
 * a default for the widget code when parsing yields null. setupViews applies the border and then
 * refreshes each photo slot. refreshPhoto shows a slot's first photo or a built-in placeholder,
 * and loadPhotoImage shows one chosen photo inside a slot. The config's own photos, polling
 * interval and border objects are returned as edit configs, and the same config is serialized by
 * getConfigJson and reported by onSave.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.BorderRenderer
import unnamed.BaseEditProvider
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class PictureWallEditProvider(widgetEntity: WidgetConfigEntity) : BaseEditProvider(widgetEntity) {

    /**
     * Parsing is deferred until config is first read; createForWidgetType supplies a default only
     * when parseConfig returns null.
     */
    private val configLazy = lazy {
        (widgetConfig).parseConfig(PictureConfig::class.java) ?: PictureConfig.createForWidgetType((widgetConfig).widgetCode)
    }
    private val config: PictureConfig by configLazy

    override fun setupViews(context: Context) {
        updateBorder()

        // Refreshes by index, so the number of image views touched follows the slot count in the
        // config.
        config.photos.photos.forEachIndexed { index, multiPhotoListBean ->
            refreshPhoto(index)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.photos,
            config.pollingInterval,
            config.border
        )
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {

    }

    override fun refreshPhoto(position: Int) {
        // Negative or past-the-end positions are ignored without any change to the view.
        if (position < 0 || position >= config.photos.photos.size) {
            return
        }

        // Each photo slot's image view is looked up by its resource name
        val imgResId = rootView.context.run {
            // The name takes position + 1, so slot 0 maps to a name ending in 1.
            resources.getIdentifier(
                StringDecoder.decode("") + (position + 1),
                StringDecoder.decode(""),
                packageName
            )
        }

        (rootView.findViewById<ImageView>(imgResId)?.run {
            // An empty slot gets a placeholder: slot 0 gets the _1 image, slot 1 the _2 image, and
            // any other index the _3 image.
            if (config.photos.photos[position].photos.isEmpty()) {
                setImageResource(
                    when (position) {
                        0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
                        1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
                        else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
                    }
                )
                // Returns from refreshPhoto itself, because run is inline, so the Glide load below
                // is skipped.
                return
            }

            // Glide loads the fileUrl of the slot's first photo into this image view.
            ImageLoader3.with(rootView.context).load(config.photos.photos[position].photos[0].fileUrl).into(this)
        })
    }

    override fun loadPhotoImage(position: Int, subPosition: Int) {
        if (position < 0 || position >= config.photos.photos.size) {
            return
        }

        // Both indexes must be in range; for example, a slot holding two photos accepts only
        // subPosition 0 or 1.
        if (subPosition < 0 || subPosition >= config.photos.photos[position].photos.size) {
            return
        }

        val imgResId = rootView.context.run {
            resources.getIdentifier(
                StringDecoder.decode("") + (position + 1),
                StringDecoder.decode(""),
                packageName
            )
        }

        (rootView.findViewById<ImageView>(imgResId)?.run {
            ImageLoader3.with(rootView.context).load(config.photos.photos[position].photos[subPosition].fileUrl).into(this)
        })
    }

    override fun getLayoutRes(type: String): Int {
        return R.layout.view_widget_picture_wall_1_42_1
    }

    override fun getPreviewSizes(): List<Size> {
        // Three equal 3:4 preview sizes.
        return listOf(Size(3, 4), Size(3, 4), Size(3, 4))
    }

    override fun updateBorder() {
        // The renderer receives the ivBorder view, the widget entity and the border name from the
        // config.
        BorderRenderer.applyBorder(rootView.findViewById(R.id.ivBorder), widgetConfig, config.border.borderBean.borderName)
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun onSave() {
        super.onSave()

        // Tracking runs after super.onSave. widget_style joins each slot's maxNum and widget_num
        // joins each slot's photo count, so slots holding 1 and 3 photos give "1" and "3" joined
        // by the decoded separator. widget_time truncates the interval to an Int. from_page is
        // empty when there is no current detail activity or its reference has been cleared.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                milestoneId = StringDecoder.decode(""),
                SpecialtrackId = StringDecoder.decode(""),
                widget_style = config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() },
                widget_num = config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() },
                widget_frame = config.border.borderBean.recordName,
                widget_time = config.pollingInterval.interval.toInt(),
                from_page = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: "",
                widgetCode = (widgetConfig).widgetCode
            )
        )
    }
}
