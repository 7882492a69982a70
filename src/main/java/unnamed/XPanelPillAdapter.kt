/*
 * Renders the battery pill family of home-screen widgets. The battery view logic inflates the
 * layout itself, then colours, alpha and the current battery level are applied before the view is
 * drawn into a bitmap on the shared remote template. The config is the stored one, or the code's
 * default when parseConfig returns null.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

class XPanelPillAdapter(widgetId: Int, widgetConfig: WidgetConfigEntity) : BaseWidgetProvider(widgetId, widgetConfig) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        val xConfig = config.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(config.widgetCode)
        val logic = BatteryViewLogic(config)
        val view = logic.inflateView(context, config)
        logic.updateTextColor(xConfig.textColor)
        logic.updateBackgroundColor(xConfig.backgroundColor)
        logic.updateBackgroundAlpha(xConfig.alpha)
        // The level goes on last, after the styling calls, as in the edit preview.
        logic.updateBatteryLevel()
        // 画成背景图
        val views = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        views.setImageViewBitmap(R.id.bg, WidgetUtils.createWidgetBitmap(view, widgetInfo))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
