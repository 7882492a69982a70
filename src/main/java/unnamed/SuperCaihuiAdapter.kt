/*
 * Redraws one placed widget. It inflates a display view and fills its progress bar and percent
 * text from the remaining lunar-year days. That view is rendered to a bitmap for the ivBg image,
 * and a click on the root opens the widget pin intent. The RemoteViews are then pushed for this
 * widget id.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ProgressBar
import java.util.Calendar
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class SuperCaihuiAdapter(widgetId: Int, widgetConfig: WidgetConfigEntity) : BaseWidgetProvider(widgetId, widgetConfig, eventBusEnabled = false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: WidgetConfigEntity
    ) {
        // 展示部分画成 Bitmap
        val superView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_caihui_46_1, null)
        bindSuperView(superView)
        val views = createRemoteViews(context, R.layout.layout_super_widget_caihui_46_1)
        views.setImageViewBitmap(R.id.ivBg, WidgetUtils.createWidgetBitmap(superView, widgetInfo))
        // Adding 1000 to the id gives each widget its own request code, so widget 7 uses 1007 and
        // its PendingIntent stays apart from the others.
        WidgetUtils.setClickIntent(views, context, R.id.rootView, widgetId + 1000, WidgetUtils.createWidgetPinIntent())
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    private fun bindSuperView(superView: View) {
        val leftDay = MyAppWidgetHelper.getRemainingLunarYearDays()
        val yearDays = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)
        // The percent is the remaining days over the length of this calendar year, truncated: 100
        // of 365 gives 27.39, shown as 27.
        val progress = (leftDay.toFloat() / yearDays * 100).toInt()
        superView.findViewById<ProgressBar>(R.id.tvProgress).progress = progress
        // The text is a fixed prefix, then the number and a percent sign, such as 27%.
        superView.findViewById<TextView>(R.id.tvProgressText).text = StringDecoder.decode("") + progress + "%"
    }
}
