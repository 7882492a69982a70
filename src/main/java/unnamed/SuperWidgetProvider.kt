/*
 * Renders a home-screen widget by inflating a layout off-screen, filling in the remaining
 * lunar-year day count, drawing it into a bitmap sized for this widget and pushing that bitmap
 * through RemoteViews. Redraws happen on each onUpdate and on device status events delivered on
 * the main thread through EventBus. onUpdate must run first, because it stores the Context that
 * updateWidget needs.
 */
package unnamed

import unnamed.DeviceStatusChangeEvent as DeviceStatusMessage
import unnamed.WidgetUpdateParams as DesktopAppWidgetPo
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperWidgetProvider(widgetId: Int, config: WidgetConfigEntity) : BaseWidgetProvider(widgetId, config) {
    /**
     * Set by the most recent onUpdate; until then it is null and updateWidget returns without
     * drawing.
     */
    private var context: Context? = null
    override fun onUpdate(context: Context, manager: AppWidgetManager, appWidget: DesktopAppWidgetPo, config: WidgetConfigEntity) {
        this.context = context
        updateWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        for (s in message.changes) {
            // Each matching change entry triggers a full redraw, so a message with several matches
            // redraws several times.
            if (s == StringDecoder.decode("") || s == StringDecoder.decode("")) {
                updateWidget()
            }
        }
    }

    private fun updateWidget() {
        val context = context ?: return
        val layout: Int = R.layout.view_super_widget_cartoonbear_46_1
        val customView: View = LayoutInflater.from(context).inflate(layout, null)
        val tvLeftDay: TextView = customView.findViewById(R.id.tvLeftDay)
        tvLeftDay.text = "${MyAppWidgetHelper.getRemainingLunarYearDays()}"
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_custom_temple)
        val widgetUtils = WidgetUtils
        val clockSize = widgetUtils.getWidgetSizeFor(context, widgetInfo)
        // The bitmap takes its dimensions from the first two entries of the size returned for
        // widgetInfo.
        val bitmap = widgetUtils.createBitmapFromView(customView, clockSize[0], clockSize[1])
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        // Request code is offset by the widget id so each widget keeps its own PendingIntent
        remoteViews.setOnClickPendingIntent(
            R.id.rootView, PendingIntent.getActivity(
                context, widgetId + 1000,
                widgetUtils.createWidgetPinIntent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // Replaces the whole widget content for this id with the freshly built views.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }
}
