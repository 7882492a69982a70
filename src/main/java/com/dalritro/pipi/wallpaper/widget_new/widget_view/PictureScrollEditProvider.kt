/*
 * Drives the editor for a scrolling photo widget. It lazily reads the stored widget settings into
 * a PictureAlbumConfig and sends every change to the inflated rootView through one
 * PictureScrollViewLogic. Each setter writes the new value into config before redrawing, so
 * getConfigJson serializes what the preview shows. setupViews redraws the whole preview from
 * config, and onSave reports the photo limits, photo counts and border choice to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.BaseEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

/**
 * 照片滚动编辑提供者
 */
class PictureScrollEditProvider(config: WidgetConfigEntity) : BaseEditProvider(config) {

    // 使用PictureAlbumConfig配置类
    private val configLazy = lazy {
        // Parsing runs only on the first read of config. When it returns null, a default built for
        // the widget code is used, so config is never null.
        widgetConfig.parseConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.createForWidgetType(widgetConfig.widgetCode)
    }
    private val config: PictureAlbumConfig by configLazy

    /**
     * Every update method passes rootView to this helper, so the view must already be inflated
     * before any setter or setupViews runs.
     */
    private val viewLogic = PictureScrollViewLogic()

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun bindPhotoItem(index: Int) {
        // 刷新指定位置的照片
        viewLogic.updatePicture(rootView, config, index)
    }

    override fun setAlpha(alpha: Int) {
        config.alpha = alpha
        // 直接应用透明度
        viewLogic.updateBackgroundAlpha(rootView, alpha)
    }

    /**
     * The photo and border options are handed over as stored, while color and alpha are wrapped in
     * new EditConfig objects that hold their current values.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.photos,
        config.border,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )


    override fun setupViews(context: Context) {
        // 更新预览
        updatePreview()

        // 更新每张照片
        config.photos.photos.indices.forEach { index ->
            bindPhotoItem(index)
        }

        // 更新背景色
        setBackgroundColor(config.backgroundColor)

        // 更新透明度
        setAlpha(config.alpha)
    }

    override fun getPreviewSizes(): List<Size> = listOf(
        Size(1, 1)
    )


    /**
     * key is ignored, so every key gets this same layout.
     */
    override fun getLayoutRes(key: String): Int = R.layout.layout_widget_picture_scroll_42_1

    override fun onSave() {
        super.onSave()
        // Builds one entry per photo slot. For example, two slots with maxNum 3 and 5 give "3" and
        // "5" joined by the decoded separator.
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")){
            it.maxNum.toString()
        }

        val selectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")){
            it.photos.size.toString()
        }
        val border = config.border.borderBean.recordName

        // 上报保存事件
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                id = StringDecoder.decode(""),
                widgetType = StringDecoder.decode(""),
                widgetIndex = maxCanSelectPictureSize,
                widgetInteraction = selectPictureSize,
                widgetFunction = border,
                pageSettingWay = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: "",
                animationType = widgetConfig.widgetCode,
            )
        )
    }

    override fun updatePreview() {
        viewLogic.updateBorder(rootView, widgetConfig, config)
    }

    override fun setBackgroundColor(color: BackgroundColorChoose) {
        config.backgroundColor = color
        viewLogic.updateBackgroundColor(rootView, widgetConfig, color)
    }

    override fun startLayoutAnimation() {
        super.startLayoutAnimation()
        // The safe calls skip either container if this layout lacks it.
        rootView.findViewById<LinearLayout>(R.id.llTop)?.scheduleLayoutAnimation()
        rootView.findViewById<LinearLayout>(R.id.llBottom)?.scheduleLayoutAnimation()
    }
}
