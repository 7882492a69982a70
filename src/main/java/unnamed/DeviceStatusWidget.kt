/*
 * Draws a widget showing the remaining days of the lunar year. refreshWidget inflates a layout
 * offscreen, renders it to a bitmap sized for the widget, and pushes it with a click intent
 * through AppWidgetManager. It runs on onUpdate and on matching device-status events, and it needs
 * the Context saved by onUpdate.
 */
package unnamed

import unnamed.WidgetUtils as WidgetRenderUtils
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceStatusWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) : BaseWidgetProvider(widgetId, widgetInfo) {
    /**
     * This stays null until the first onUpdate, so events that arrive earlier do nothing.
     */
    private var context: Context? = null

    private fun refreshWidget() {
        val ctx = context ?: return
        // The inflated view is never attached to the screen; it only serves as the source of the
        // bitmap.
        val inflate = LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_weiniwu_46_1, null)

        inflate.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingLunarYearDays().toString()

        val createRemoteViews = createRemoteViews(ctx, R.layout.layout_super_widget_weiniwu_46_1)
        val widgetSizeFor = WidgetRenderUtils.getWidgetSizeFor(ctx, widgetInfo)
        // The first and second elements of the computed widget size become the bitmap's
        // dimensions.
        val createBitmapFromView = WidgetRenderUtils.createBitmapFromView(inflate, widgetSizeFor[0], widgetSizeFor[1])

        createRemoteViews.setImageViewBitmap(
            R.id.ivBg,
            createBitmapFromView
        )
        // Request code widgetId + 1000 keeps one PendingIntent per widget, and FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one.
        createRemoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                ctx,
                widgetId + 1000,
                WidgetRenderUtils.createWidgetPinIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, createRemoteViews)
    }

    /**
     * Events are delivered through EventBus on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusChangeEvent) {
        msg.changes.forEach {
            // A redraw runs for every matching entry, so duplicate matches redraw more than once.
            if (it == StringDecoder.decrypt("")) {
                refreshWidget()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        widgetConfigEntity: WidgetConfigEntity
    ) {
        // The Context is saved before the refresh so that later events can redraw.
        this.context = context
        refreshWidget()
    }
}
