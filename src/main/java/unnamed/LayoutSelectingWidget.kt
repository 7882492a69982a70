/*
 * Shows a default placeholder layout chosen by the widget's category. Tapping it opens
 * AppWidgetSelectAct with the widget id and category, and the views are then pushed through
 * updateWidget.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

/**
 * 选择布局
 */
class LayoutSelectingWidget(widgetId: Int, widgetConfigEntity: WidgetConfigEntity) : BaseWidgetProvider(widgetId, widgetConfigEntity,false) {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, params: WidgetUpdateParams, widgetConfigEntity: WidgetConfigEntity) {
        // The first matching branch wins, and any other category falls back to the 2x2 layout.
        val layoutResId = when (widgetConfigEntity.widgetCategory) {
            StringDecoder.decrypt("") -> R.layout.new_widget_default_4_2
            StringDecoder.decrypt("") -> R.layout.new_widget_default_4_4
            StringDecoder.decrypt("") -> R.layout.new_widget_default_4_6
            StringDecoder.decrypt("") -> R.layout.new_widget_default_2_1
            StringDecoder.decrypt("") -> R.layout.new_widget_default_1_2
            else -> R.layout.new_widget_default_2_2
        }
        val remoteView = createRemoteViews(context, layoutResId)
        val intent = AppWidgetSelectAct.newIntent(context, widgetId, widgetConfigEntity.widgetCategory)
        // Request code widgetId + 1000 keeps a distinct PendingIntent for each widget, and
        // FLAG_UPDATE_CURRENT refreshes its extras on every update.
        val pendingIntent = PendingIntent.getActivity(context, widgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteView.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        updateWidget(context, remoteView)
    }
}
