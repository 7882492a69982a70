/*
 * Renders the fat-shark panel home-screen widget. It inflates a size-specific preview layout
 * off-screen and styles it with the stored or code-derived config. It then sets the drawn bitmap
 * on a shared remote template whose root opens this widget's pending intent. Unlike the cool and
 * pill adapters, its logic is built with no config, and the view and config are passed on each
 * call instead.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic

class XPanelFatSharkAdapter(widgetId: Int, widgetConfig: WidgetConfigEntity) : BaseWidgetProvider(widgetId, widgetConfig) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        // The 42 and 44 codes get their own layouts; any other code falls back to the 22 layout.
        val layoutId = when (config.widgetCode) {
            WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1_preview
            WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1_preview
            else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview
        }
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        val xConfig = config.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(config.widgetCode)
        val logic = XPanelFatSharkLogic()
        logic.collectTextViews(view)
        logic.bindView(view, config)
        logic.updateTextColors(xConfig.textColor, config)
        logic.updateBackgroundColor(view, xConfig.backgroundColor, config)
        logic.updateBackground(view, xConfig.alpha)
        // 画成背景图
        val views = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        views.setImageViewBitmap(R.id.bg, WidgetUtils.createWidgetBitmap(view, widgetInfo))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
