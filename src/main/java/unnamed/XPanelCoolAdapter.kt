/*
 * Renders the cool-style panel home-screen widget. It picks a preview layout by widget code,
 * inflates it off-screen and styles it through the view logic with the stored or code-derived
 * config. It then draws the view into a bitmap shown on a fixed remote template whose root fires
 * this widgetId's pending intent.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class XPanelCoolAdapter(widgetId: Int, widgetConfig: WidgetConfigEntity) : BaseWidgetProvider(widgetId, widgetConfig) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        // Codes other than the 42 and 44 variants, unknown ones included, fall back to the 22
        // layout.
        val layoutId = when (config.widgetCode) {
            WidgetType.XPanel_Cool_42.code -> R.layout.layout_widget_xpanel_cool_42_1_preview
            WidgetType.XPanel_Cool_44.code -> R.layout.layout_widget_xpanel_cool_44_1_preview
            else -> R.layout.layout_widget_xpanel_cool_22_1_preview
        }
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        // When parseConfig returns null, the defaults for the widget code are used.
        val xConfig = config.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(config.widgetCode)
        val logic = XPanelCoolViewLogic(config)
        logic.bind(view, config)
        logic.updateTextColor(xConfig.textColor)
        logic.updateBackgroundColor(xConfig.backgroundColor)
        logic.setAlpha(xConfig.alpha)
        logic.refresh()
        // 画成背景图
        val views = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        views.setImageViewBitmap(R.id.bg, WidgetUtils.createWidgetBitmap(view, widgetInfo))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
