/*
 * Edit provider for the simple weather widget: it keeps a config that is parsed from the widget
 * entity on first use and is edited in place. Each setter first calls the base implementation,
 * then stores the new value in the config, then has the XPanelSimpleWeatherLogic instance restyle
 * the root view. setupViews replays the stored values onto a freshly inflated layout.
 * getConfigJson serializes the same config object, so it carries every edit made so far.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic

import unnamed.BaseEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

/**
 * 简约天气编辑模块提供者
 */
class XPanelSimpleWeatherEditProvider(config: WidgetConfigEntity) :
    BaseEditProvider(config) {
    /**
     * Parsing is deferred until config is first read; if parseConfig returns null, a config is
     * built from the widget code instead.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(XPanelSimpleWeatherConfig::class.java)
            ?: XPanelSimpleWeatherConfig.fromCode(widgetConfig.widgetCode)
    }
    private val config: XPanelSimpleWeatherConfig by configLazy
    private val weatherLogic = XPanelSimpleWeatherLogic()

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun pushWidgetData() {
        super.pushWidgetData()
        // Source values 1, 2 and 3 each get their own label, and any other value gets a fallback
        // label; the chosen label becomes the event's content.
        val sourceName = when (config.customArea.locationBean.source) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        // When there is no current detail state, or its weak activity reference has been cleared,
        // status and fromActName fall back to empty text.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                customLocationCity = config.customArea.locationBean.city,
                status = WidgetDetailAct.currentState?.unlockWay ?: "",
                fromActName = WidgetDetailAct.currentState?.weakAct?.get()
                    ?.resolveText() ?: "",
                content = sourceName,
                artistCode = widgetConfig.widgetCode
            )
        )
    }

    /**
     * Only the 42 type code selects the 42 preview layout; any other code, including an unknown
     * one, gets the 22 layout.
     */
    override fun getLayoutRes(code: String) =
        if (code == WidgetType.XPanel_Simple_Weather_42.code) {
            R.layout.layout_widget_simple_weather_42_1_preview
        } else {
            R.layout.layout_widget_simple_weather_22_1_preview
        }

    override fun setTextColor(bean: ColorBean) {
        super.setTextColor(bean)
        config.textColor = bean
        weatherLogic.updateTextColor(bean, widgetConfig)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        super.setBackgroundColor(choose)
        config.backgroundColor = choose
        weatherLogic.updateBackgroundColor(rootView, choose, widgetConfig)
    }

    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        config.alpha = alpha
        weatherLogic.setBackgroundAlpha(rootView, alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.customArea,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun setupViews(context: Context) {
        // This runs before the color calls below because updateTextColor, unlike the other two
        // updates, is passed no view.
        weatherLogic.collectTextViews(rootView)
        // The stored values are applied back onto the views; each setter also writes its value
        // back into config, which leaves it unchanged.
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
        setTextColor(config.textColor)
    }

    /**
     * The page count is the configured daily count.
     */
    override fun pageCount() = config.customArea.dailyNum

    /**
     * A null weather result is passed on unchanged to the binding logic.
     */
    override fun onWeatherUpdated(locationWeather: WeatherFetcher.LocationWeather?) {
        super.onWeatherUpdated(locationWeather)
        weatherLogic.bindWeatherData(rootView, widgetConfig, locationWeather)
    }

}
