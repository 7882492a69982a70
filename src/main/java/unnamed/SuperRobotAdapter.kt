/*
 * Draws one home-screen widget as a picture. onUpdate inflates a plain layout and writes a day
 * count from MyAppWidgetHelper into it. It then draws the layout into a bitmap for the ivBg image
 * of a RemoteViews layout, points a tap on rootView at the pin intent and pushes the result with
 * updateAppWidget.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class SuperRobotAdapter(widgetId: Int, widgetConfig: WidgetConfigEntity) : BaseWidgetProvider(widgetId, widgetConfig, eventBusEnabled = false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        // 展示部分画成 Bitmap
        val superView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_robot_46_1, null)
        bindSuperView(superView)
        val views = createRemoteViews(context, R.layout.layout_super_widget_robot_46_1)
        views.setImageViewBitmap(R.id.ivBg, WidgetUtils.createWidgetBitmap(superView, widgetInfo))
        WidgetUtils.setClickIntent(views, context, R.id.rootView, widgetId + 1000, WidgetUtils.createWidgetPinIntent())
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    private fun bindSuperView(superView: View) {
        // The count is read on every onUpdate, so the picture keeps the old number until the
        // widget updates again; a count of 42 shows as "42".
        superView.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingLunarYearDays().toString()
    }
}
