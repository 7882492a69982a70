/*
 * Keeps fetched time-widget content in the shared WeekWidgetData holder; each call replaces the
 * value before it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/**
 * 时间（周）小组件的内容：OperationScheduler.fetchTimeWidgets 取到后存入 WeekWidgetData，WeekRemoteViews 从那里读
 */
object TimeWidgetsStore {
    fun saveTimeWidgetsInfo(info: TimeWidgetsInfo) {
        WeekWidgetData.timeWidgetsInfo = info
    }
}
