/*
 * Edit provider for the XPanel dinosaur widget that hands all view work to an XPanelDinosaurLogic
 * instance and keeps only the editable XPanelConfig itself. The config is resolved lazily on first
 * access from the stored JSON, or from the per-code default when parsing yields null. That one
 * instance is mutated by each setter and serialized by getConfigJson. setupViews collects text
 * views and renders the widget through the logic, then replays the stored text color, background
 * and alpha.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity

class XPanelDinosaurEditProvider(widgetConfig: WidgetConfigEntity) :
    BaseEditProvider(widgetConfig) {


    private val logic = XPanelDinosaurLogic()
    /**
     * Assigned in init; the first read of _config fixes the instance for the provider's lifetime,
     * so later edits land on that same object.
     */
    private val configLazy: Lazy<XPanelConfig>
    private val _config: XPanelConfig get() = configLazy.value

    init {
        configLazy = lazy {
            this.widgetConfig.parseConfig(XPanelConfig::class.java)?: XPanelConfig.fromCode(
                    this.widgetConfig.widgetCode
                )
        }
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(_config)
    }

    /**
     * The config is updated before the logic recolors, so getConfigJson reflects the new color.
     */
    override fun setTextColor(bean: ColorBean) {
        _config.textColor = bean

        logic.updateTextColor(bean, widgetConfig)
    }

    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        _config.alpha = alpha
        // 背景
        logic.setBackground(rootView, alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {

        return listOf(
            EditConfig.TextColor(_config.textColor),
            EditConfig.BackgroundColor(_config.backgroundColor),
            EditConfig.Alpha(_config.alpha)
        )
    }

    /**
     * Text views are collected and the widget rendered before the stored styles are replayed, and
     * alpha is applied after the background color.
     */
    override fun setupViews(context: Context) {

        logic.collectTextViews(rootView)

        logic.updateWidget(rootView, widgetConfig)


        // 重绘背景（跟随颜色）
        setTextColor(_config.textColor)
        setBackgroundColor(_config.backgroundColor)

        setAlpha(_config.alpha)


    }

    /**
     * The 42 and 44 codes get their own layouts; every other code falls back to the 22 layout.
     */
    override fun getLayoutRes(widgetCode: String): Int {

        return when (widgetCode) {
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
            else -> R.layout.view_widget_xpanel_dinosaur_22_1

        }
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        _config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, widgetConfig)
    }

    /**
     * Accepts every widget code, relying on the fallback in getLayoutRes.
     */
    override fun isSupported(widgetCode: String): Boolean {
        return true
    }
}
