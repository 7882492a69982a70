/*
 * Backs the edit screen for the fat shark XPanel widget. It loads an XPanelConfig from the widget
 * entity, exposes text color, background color and alpha as edit options, and sends each change
 * both into that config and onto the preview views through XPanelFatSharkLogic. setupViews needs
 * rootView to be inflated: it collects and binds views first, then replays the stored values so
 * the preview matches the saved config. getConfigJson serializes the same mutable config, so its
 * output includes every setter call made before it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic

import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity

/**
 * XPanel 胖鲨小组件编辑 Provider
 */
class XPanelFatSharkEditProvider(widgetConfig: WidgetConfigEntity) : BaseEditProvider(widgetConfig) {

    private val logic = XPanelFatSharkLogic()

    /**
     * Parsed once, on first access; if parsing yields null, a default built from the widget code
     * is used, and all later edits change this single instance.
     */
    private val config: XPanelConfig by lazy {
        widgetConfig.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(widgetConfig.widgetCode)
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * The 42 and 44 codes get their own preview layouts; every other code, including the 22 size,
     * falls back to the 22 preview layout.
     */
    override fun getLayoutRes(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1_preview
            WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1_preview
            else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    override fun setupViews(context: Context) {
        // Text views have to be collected before updateTextColors runs, because that call is not
        // given the root view.
        logic.collectTextViews(rootView)
        logic.bindView(rootView, widgetConfig)
        // Replaying the saved values through the setters both styles the preview and writes the
        // same values back into config.
        setTextColor(config.textColor)
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColors(bean, widgetConfig)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, widgetConfig)
    }

    override fun setAlpha(value: Int) {
        super.setAlpha(value)
        config.alpha = value
        logic.updateBackground(rootView, value)
    }

    /**
     * Every code is accepted, so unknown codes depend on the fallback branch in getLayoutRes.
     */
    override fun isSupported(code: String): Boolean = true
}
