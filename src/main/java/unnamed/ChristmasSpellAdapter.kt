/*
 * Widget provider with the event bus off. Each update builds the RemoteViews from a fixed layout,
 * makes the root view open createPendingIntent's target, and pushes the views to this widget id.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.melvalia.ydzmbz.R

class ChristmasSpellAdapter(widgetId: Int, widgetConfig: WidgetConfigEntity) : BaseWidgetProvider(widgetId, widgetConfig, eventBusEnabled = false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        val views = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
