/*
 * Draws a work calendar widget in one of two sizes. It inflates an ordinary layout, fills it
 * through CalendarWorkerViewLogic, renders it to a rounded bitmap and pushes that bitmap inside
 * RemoteViews to AppWidgetManager. The Calendar_Worker_42 code takes the 4x2 path and every other
 * code takes the 2x2 path. onUpdate drives the first draw, and each draw keeps the inflated view
 * so the EventBus handler can later redraw from that view's Context.
 */
package unnamed

import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 打工日历小组件
 */
class CalendarWorkerWidget(widgetId: Int, info: WidgetConfigEntity) :
    BaseWidgetAdapter(widgetId, info) {

    /**
     * Holds the last inflated view and is replaced on each draw; it stays null until the first
     * draw, and the event handler uses it only to get a Context.
     */
    private var widgetView: View? = null
    /**
     * Shared by both sizes; each draw calls collectDayViews on the fresh view before any other
     * logic call, so those calls act on that view.
     */
    private val calendarLogic: CalendarWorkerViewLogic = CalendarWorkerViewLogic()

    /**
     * 将ColorBean转换为颜色值
     * @param colorBean 颜色配置
     * @return disable 为 true 时返回黑色，否则返回具体颜色值
     */
    private fun getTextColorValue(colorBean: ColorBean): Int {
        // A disabled bean always yields black whatever its stored color is; otherwise the stored
        // ARGB int is returned unchanged.
        return if (colorBean.disable) Color.BLACK else colorBean.color
    }

    /**
     * 更新4X2日历
     */
    private fun updateCalendar42(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetConfigEntity
    ) {
        // Inflated without a parent because it is never attached to a window; it is only rendered
        // into the bitmap below.
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_42, null)
        calendarLogic.collectDayViews(view)

        //配置
        val widgetParam = widgetInfo.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()

        //配置view
        calendarLogic.updateWorkerWidget(context, view)
        // The default config's text color is passed alongside the configured one, and the
        // configured one is itself the default when parseConfig returned null.
        calendarLogic.updateTextColor(
            view,
            widgetInfo,
            widgetParam.textColor,
            WorkerCalendarConfig.createDefault().textColor
        )

        widgetView = view
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42).apply {
            val adSize = WidgetUtils.getWidgetSizeFor(context, info)
            val resourceBmp = WidgetUtils.createRoundedViewBitmap(view, adSize[0], adSize[1])
            // The whole inflated view becomes one image in ivBg, so its texts and colors reach the
            // home screen only through this bitmap.
            setImageViewBitmap(R.id.ivBg, resourceBmp)
            //点击
            setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        }

        //Widget布局，用rv方式加载
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 更新2X2日历
     */
    private fun updateCalendar22(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetConfigEntity
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_22, null)

        calendarLogic.collectDayViews(view)

        //配置
        val widgetParam = widgetInfo.parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.createDefault()

        //配置view
        calendarLogic.updateHeaderLayout(context, view)
        calendarLogic.updateTextColor(
            view,
            widgetInfo,
            widgetParam.textColor, WorkerCalendarConfig.createDefault().textColor
        )

        widgetView = view
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22).apply {
            val adSize = WidgetUtils.getWidgetSizeFor(context, info)
            val resourceBmp = WidgetUtils.createRoundedViewBitmap(view, adSize[0], adSize[1])

            // 设置时钟文字颜色（转换为颜色值）
            val textColor = getTextColorValue(widgetParam.textColor)
            setTextColor(R.id.textClock1, textColor)
            setTextColor(R.id.textClock2, textColor)

            setImageViewBitmap(R.id.ivBg, resourceBmp)
            //点击
            setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        }

        //Widget布局，用rv方式加载
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 接收设备状态变化消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChangeEvent) {
        // A redraw happens only when the change set contains this one key; every other status
        // change is ignored.
        if (event.changes.contains(StringDecoder.decode(""))) {
            //判断状态
            val context = widgetView?.context ?: return
            val appWidgetManager = AppWidgetManager.getInstance(context)
            if (widgetInfo.widgetCode == WidgetType.Calendar_Worker_42.code) {//4*2打工日历
                updateCalendar42(context, appWidgetManager, widgetInfo)
            } else {
                updateCalendar22(context, appWidgetManager, widgetInfo)
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        info: WidgetConfigEntity
    ) {
        // Same routing as the event handler, but on the info passed in rather than the stored
        // widgetInfo.
        if (info.widgetCode == WidgetType.Calendar_Worker_42.code) {//4*2打工日历
            updateCalendar42(context, appWidgetManager, info)
        } else {
            updateCalendar22(context, appWidgetManager, info)
        }
    }
}
