/*
 * Edit provider for a vertical photo album widget. It keeps one PictureAlbumConfig and applies
 * each edit twice: to that config, and to rootView through PictureVerticalAlbumViewLogic.
 * setupViews draws the first render in order: title, border, each photo slot, background color,
 * then alpha. getConfigJson serializes the same object the setters change, so it includes every
 * edit made so far.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.BaseEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class PictureVerticalAlbumEditProvider(widgetConfig: WidgetConfigEntity) :
    BaseEditProvider(widgetConfig) {

    private val viewLogic = PictureVerticalAlbumViewLogic()

    /**
     * Parsing runs on first access; if parseConfig returns null, a default config is built for
     * this widget's code.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.createForWidgetType(widgetConfig.widgetCode)
    }
    /**
     * Every setter below changes this single instance.
     */
    private val config by configLazy


    override fun getLayoutRes(layoutType: String): Int {
        return R.layout.layout_widget_vertical_photo_album_44_1_preview
    }

    /**
     * The index selects which photo slot in config to redraw.
     */
    override fun refreshPhoto(index: Int) {
        viewLogic.updatePhotos(rootView, config, index)
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun setTextColor(bean: ColorBean) {
        // The config is updated before the view, so getConfigJson matches what is shown.
        config.textColor = bean
        viewLogic.updateTextColor(rootView, widgetConfig, bean)
    }

    override fun setAlpha(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateBackgroundImage(rootView, alpha)
    }

    /**
     * Photos, text and border are passed straight from config; the last three wrap its current
     * values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.photos,
            config.text,
            config.border,
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun setupViews(context: Context) {
        // Here these two calls only draw the title and border from config; nothing is stored.
        restoreConfig()
        persistConfig()
        // Each slot is drawn once; three slots give refreshPhoto(0), (1), (2).
        config.photos.photos.forEachIndexed { index, _ ->
            refreshPhoto(index)
        }
        setBackgroundColor(config.backgroundColor)
        // These setters also write the same values back into config, which leaves it unchanged.
        setAlpha(config.alpha)
    }

    override fun getPreviewSizes(): List<Size> {
        return listOf(Size(3, 4))
    }

    // Reports the saved photo slots, chosen border and page chain to analytics
    override fun onSave() {
        super.onSave()

        // Per-slot counts are joined with the decoded separator; maxNum 2 and 3 give "2", the
        // separator, then "3".
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val selectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }

        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            category = StringDecoder.decode(""),
            action = StringDecoder.decode(""),
            tabName = config.border.borderBean.recordName,
            photoTotal = maxCanSelectPictureSize,
            photoSelect = selectPictureSize,
            widgetId = widgetConfig.widgetCode,
            pageChain = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: ""
        ))
    }

    override fun persistConfig() {
        viewLogic.updateBorder(rootView, widgetConfig, config)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(rootView, widgetConfig, choose)
    }

    override fun restoreConfig() {
        viewLogic.updateTitle(rootView, config)
    }
}
