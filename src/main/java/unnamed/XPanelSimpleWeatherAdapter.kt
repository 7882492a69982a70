/*
 * Renders the simple weather home-screen widget in two passes: first from the stored config with
 * no weather, and again when the fetch for the chosen area returns a result. Each pass inflates a
 * fresh layout, applies text colour, background colour and alpha, and binds the weather (null on
 * the first pass). It then replaces the widget's remote views with the new bitmap. A failed fetch
 * leaves the first drawing in place. Event-bus handling is switched off in the base constructor
 * call.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic

class XPanelSimpleWeatherAdapter(widgetId: Int, widgetConfig: WidgetConfigEntity) : BaseWidgetProvider(widgetId, widgetConfig, eventBusEnabled = false) {

    /**
     * One logic instance serves both passes; collectTextViews is rerun on each newly inflated
     * view.
     */
    private val weatherLogic = XPanelSimpleWeatherLogic()

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        // With no stored config, a default-constructed one supplies the area and styling.
        val xConfig = config.parseConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig()
        // 先画出配置，取到所选地区的天气后再画一次
        draw(context, appWidgetManager, xConfig, null)
        WeatherFetcher(context).fetchWeather(xConfig.customArea.locationBean, xConfig.customArea.dailyNum) { result ->
            result.getOrNull()?.let { draw(context, appWidgetManager, xConfig, it) }
        }
    }

    private fun draw(
        context: Context,
        appWidgetManager: AppWidgetManager,
        xConfig: XPanelSimpleWeatherConfig,
        weather: WeatherFetcher.LocationWeather?
    ) {
        // Only the 42 code gets its own layout; every other code uses the 22 layout.
        val layoutId = if (widgetInfo.widgetCode == WidgetType.XPanel_Simple_Weather_42.code)
            R.layout.layout_widget_simple_weather_42_1_preview
        else
            R.layout.layout_widget_simple_weather_22_1_preview
        val view: View = LayoutInflater.from(context).inflate(layoutId, null)
        weatherLogic.collectTextViews(view)
        weatherLogic.updateTextColor(xConfig.textColor, widgetInfo)
        weatherLogic.updateBackgroundColor(view, xConfig.backgroundColor, widgetInfo)
        weatherLogic.setBackgroundAlpha(view, xConfig.alpha)
        weatherLogic.bindWeatherData(view, widgetInfo, weather)

        val views = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        views.setImageViewBitmap(R.id.bg, WidgetUtils.createWidgetBitmap(view, widgetInfo))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
