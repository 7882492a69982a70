/*
 * Draws the student calendar widget in a 22 or 42 size chosen by widgetCode, falling back to the
 * 22 layouts for any other code. onUpdate inflates an offscreen view, lets viewLogic collect its
 * text views, and calls refreshWidget. refreshWidget uses the parsed StudentCalendarConfig, or the
 * default when parsing yields null. It applies background, texts and text color to that view,
 * renders the view to a bitmap of the widget's size, and pushes it with the clock colors and a
 * root click intent. Device status events containing the listed key redraw the existing view.
 */
package unnamed

import unnamed.DeviceStatusChangeEvent as DeviceStatusMessage
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 【学生版】日历桌面小组件
 * 桌面小组件逻辑适配器
 *
 */
class StudentCalendarWidget(
    widgetId: Int,
    widgetConfig: WidgetConfigEntity
) : BaseWidgetAdapter(widgetId, widgetConfig) {

    private val viewLogic = CalendarStudentViewLogic()

    /**
     * Set by onUpdate; until then refreshWidget returns without drawing. It also supplies the
     * Context that refreshWidget uses.
     */
    private var widgetView: View? = null

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        widgetConfig: WidgetConfigEntity
    ) {
        // This picks the inflated view_ layout, while refreshWidget picks the layout_ RemoteViews
        // layout with the same size mapping, so the two when blocks must change together.
        val layoutId = when (widgetInfo.widgetCode) {
            WidgetType.Calender_Student_22.code -> {
                R.layout.view_widget_student_calendar_22
            }
            WidgetType.Calender_Student_42.code -> {
                R.layout.view_widget_student_calendar_42
            }
            else -> {
                R.layout.view_widget_student_calendar_22
            }
        }

        // A new view is inflated on every onUpdate, and viewLogic must collect its text views
        // before refreshWidget sets texts and colors on it.
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        viewLogic.collectTextViews(view)
        this.widgetView = view
        refreshWidget()
    }

    private fun refreshWidget() {
        val theView = widgetView ?: return
        val context = theView.context
        val widgetConfig = widgetInfo
        var config = widgetConfig.parseConfig(StudentCalendarConfig::class.java)
        if (config == null) {
            config = StudentCalendarConfig.createDefault()
        }

        val layoutId = when (widgetConfig.widgetCode) {
            WidgetType.Calender_Student_22.code -> {
                R.layout.layout_widget_student_calendar_22
            }
            WidgetType.Calender_Student_42.code -> {
                R.layout.layout_widget_student_calendar_42
            }
            else -> {
                R.layout.layout_widget_student_calendar_22
            }
        }

        val remoteViews = createRemoteViews(context, layoutId)
        // 1. 设置背景图片
        viewLogic.setBackgroundImage(context, theView, config, widgetConfig)
        // 2. 设置文字
        viewLogic.setTexts(theView, widgetConfig)
        // 3. 设置颜色
        viewLogic.updateTextColor(theView, config.textColor, StudentCalendarConfig.createDefault().textColor)
        // 绘制
        val sq = WidgetUtils
        val widgetSize = sq.getWidgetSizeFor(context, widgetConfig)
        val bitmap = sq.createBitmapFromView(theView, widgetSize[0], widgetSize[1])
        // 设置新样式
        val color = toTextColor(config.textColor)
        // textClock1 and textClock2 are colored on the RemoteViews directly, using toTextColor's
        // result rather than the bitmap.
        remoteViews.setTextColor(R.id.textClock1, color)
        remoteViews.setTextColor(R.id.textClock2, color)
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context,widgetId))
        // 应用新样式到组件
        val widgetManager = AppWidgetManager.getInstance(context)
        widgetManager.updateAppWidget(widgetId, remoteViews)
    }

    private fun toTextColor(colorBean: ColorBean): Int {
        // A disabled ColorBean yields black whatever its color holds; otherwise its stored color
        // is used.
        return if (colorBean.disable) {
            Color.BLACK
        } else {
            colorBean.color
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        if (message.changes.contains(StringDecoder.decode(""))) {
            refreshWidget()
        }
    }
}
