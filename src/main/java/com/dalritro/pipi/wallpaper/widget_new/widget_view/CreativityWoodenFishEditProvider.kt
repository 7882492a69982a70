/*
 * Backs the wooden fish widget edit screen. A lazily parsed WoodenFishConfig, falling back to the
 * widget code's defaults, holds the state that the color setters change, and a lazily found
 * WoodenFishPreview draws it. Each color setter builds a fresh default config so the preview has
 * fallback colors. Sound, text and auto-click changes go to the preview, while getLayoutRes picks
 * one of four layouts by type code. onSave reads effect, sound and auto-click from the config into
 * one tracking event.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.BaseEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class CreativityWoodenFishEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {
    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun setupViews(context: Context) {
        // The defaults are passed along with the stored config so the preview has fallback values
        // to draw from.
        val default = WoodenFishConfig.createForWidget(widgetConfig.widgetCode)
        preview.applyConfig(config,default)
    }

    override fun setBackgroundColor(bean: BackgroundColorChoose) {
        config.backgroundColor = bean
        val default = WoodenFishConfig.createForWidget(widgetConfig.widgetCode)
        // Only the background part of the fresh default config is passed, as the fallback for this
        // color.
        preview.applyBackgroundColors(bean,default.backgroundColor)
    }

    override fun setAlpha(progress: Int) {
    }

    override fun selectWoodenFishSound(string:String) {
        preview.setSound(string)
    }

    override fun saveCustomText() {
        // The text is read from config.clickText rather than passed in, so it must already be
        // stored there before this is called.
        preview.setText(config.clickText.text)
    }

    override fun setAutoTapping(b: Boolean) {
        preview.setAutoClick(config.autoClick.auto)
    }


    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        val default = WoodenFishConfig.createForWidget(widgetConfig.widgetCode)
        preview.applyTextColors(bean,default.textColor)
    }


    /**
     * Parsing waits until config is first read, and the result is cached, so every later read and
     * change works on one object.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(WoodenFishConfig::class.java)?:WoodenFishConfig.createForWidget(widgetConfig.widgetCode)
    }
    private val previewLazy = lazy {
        // The lookup is deferred until preview is first used, so rootView must hold the inflated
        // layout by then; the found view is cached.
        rootView.findViewById<WoodenFishPreview>(R.id.woodenFishPreview)
    }
    private val config: WoodenFishConfig by configLazy
    private val preview: WoodenFishPreview by previewLazy

    //编辑页编辑内容列表
    override fun getEditConfigs(): List<EditConfig> {
        // The click text, effect, sound and auto-click sections are handed over as they are, while
        // the two colors are wrapped.
        return listOf(
            config.clickText,config.specialEffects,config.sound,config.autoClick,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.TextColor(config.textColor),
        )
    }

    override fun getLayoutRes(type: String): Int {
        // For example, Creativity_WoodenFish2_42's code gives view_widget_woodenfish2_preview_42.
        // Any code not listed here falls through to view_widget_woodenfish_preview_22.
        return when(type) {
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.view_widget_woodenfish2_preview_22
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.view_widget_woodenfish2_preview_42
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.view_widget_woodenfish_preview_42
            else -> R.layout.view_widget_woodenfish_preview_22
        }
    }

    override fun onSave() {
        val effectName = config.specialEffects.effectName
        val soundName = config.sound.soundName
        val autoClick = StringDecoder.decode(if(config.autoClick.auto) "" else "")
        // There may be no current detail screen, or its activity may already be gone from the weak
        // reference; source then falls back to an empty string.
        val launch = WidgetDetailAct.currentState?.weakAct?.get()
        val source = launch?.let { it.resolveText() }?:""
        // The event also carries the widget code, so records from different wooden fish types can
        // be told apart.
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                type = StringDecoder.decode(""),
                name = StringDecoder.decode(""),
                css = StringDecoder.decode(""),
                effectName = effectName,
                soundName = soundName,
                autoClick = autoClick,
                source = source,
                widgetCode = widgetConfig.widgetCode
            )
        )
    }

}
