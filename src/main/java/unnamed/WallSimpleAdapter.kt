/*
 * Draws a picture-wall widget by inflating its layout off-screen, turning it into a bitmap, and
 * showing that bitmap as the background of a plain remote layout. Tapping the root fires
 * createPendingIntent for this widget id, and event bus handling is switched off.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType


class WallSimpleAdapter(widgetId: Int, widgetConfig: WidgetConfigEntity) : BaseWidgetProvider(widgetId, widgetConfig, eventBusEnabled = false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        // Inflated with no parent because it is only drawn into a bitmap and never attached.
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_picture_wall_1_42_1, null)
        // 画成背景图
        val views = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        views.setImageViewBitmap(R.id.bg, WidgetUtils.createWidgetBitmap(view, widgetInfo))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        // Pushes the whole RemoteViews for this widget id, replacing its previous look.
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
