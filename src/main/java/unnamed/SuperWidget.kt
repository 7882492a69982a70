/*
 * Draws a widget that shows the days remaining in the lunar year. It sets the count on an inflated
 * view, renders the view to a bitmap at the widget's size and shows that bitmap through
 * RemoteViews. The Context saved in onUpdate is reused when device-status events arrive; without
 * it, updateWidget does nothing.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperWidget(id: Int, ln: WidgetConfigEntity) : BaseWidgetProvider(id, ln) {
    private var context: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(uo: DeviceStatusChangeEvent) {
        for (type in uo.changes) {
            if (type == StringDecoder.decode("")) {
                updateWidget()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        kn: WidgetUpdateParams,
        ln: WidgetConfigEntity
    ) {
        this.context = context
        updateWidget()
    }

    private fun updateWidget() {
        val context = context ?: return
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_yangyangyang_46_1, null)
        val tvLeftDay = rootView.findViewById<TextView>(R.id.tvLeftDay)

        val remainingLunarDays = MyAppWidgetHelper.getRemainingLunarYearDays()
        
        tvLeftDay.text = remainingLunarDays.toString()

        val remoteView = createRemoteViews(context, R.layout.layout_super_widget_yangyangyang_46_1)

        val size = WidgetUtils.getWidgetSizeFor(context, widgetInfo)
        // size[0] is the width and size[1] the height. The text is set before this call because
        // the bitmap captures the view only once.
        val fullBg = WidgetUtils.createBitmapFromView(rootView, size[0], size[1])
        remoteView.setImageViewBitmap(R.id.ivBg, fullBg)
        // The request code is widgetId plus 1000, for example 1007 for widget 7, so each widget
        // keeps its own PendingIntent. FLAG_UPDATE_CURRENT replaces that intent's extras on each
        // redraw.
        val pi = PendingIntent.getActivity(
            context, widgetId + 1000,
            WidgetUtils.createWidgetPinIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteView.setOnClickPendingIntent(R.id.rootView, pi)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteView)
    }
}
