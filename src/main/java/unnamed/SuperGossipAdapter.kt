/*
 * Redraws one placed widget from a fixed layout that needs no data. It only sets the root's click
 * to open the widget pin intent, with request code widgetId + 1000, then pushes the views.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.melvalia.ydzmbz.R

class SuperGossipAdapter(widgetId: Int, widgetConfig: WidgetConfigEntity) : BaseWidgetProvider(widgetId, widgetConfig, eventBusEnabled = false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        val views = createRemoteViews(context, R.layout.layout_super_widget_gossip_46_1)
        WidgetUtils.setClickIntent(views, context, R.id.rootView, widgetId + 1000, WidgetUtils.createWidgetPinIntent())
        // The whole RemoteViews replace the widget's views on each update.
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
