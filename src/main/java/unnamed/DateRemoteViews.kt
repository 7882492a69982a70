/*
 * Shows the year, month.day, hour:minute:second and weekday taken from DateInfo in a fixed layout.
 * BaseRemoteViews drives the class through its bindContent and onDataUpdated hooks.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RemoteViews
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    @SuppressLint("SetTextI18n")
    override fun bindContent() {
        // refresh() runs before any field is read, so all four texts come from one refresh.
        val dateInfo = DateInfo.also { it.refresh() }
        remoteViews.setTextViewText(R.id.years, dateInfo.yearText())
        // The values are joined as returned, and any zero padding has to come from DateInfo.
        remoteViews.setTextViewText(
            R.id.month,
            "${dateInfo.month()}.${dateInfo.day()}"
        )
        remoteViews.setTextViewText(
            R.id.hms,
            "${dateInfo.hour()}:${dateInfo.minute()}:${dateInfo.second()}"
        )
        remoteViews.setTextViewText(R.id.week, dateInfo.weekName())
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiantianquan_42_1)
    }

    /**
     * Height is the shared minuteUnit, while the width below is 4.
     */
    override val widgetHeight: Int get() {
        return BaseRemoteViews.minuteUnit
    }

    override fun onDataUpdated() {
        // The click intent is built from updateIntervalSeconds (2) and widgetWidth (4).
        val setWallpaperIntent = createPendingIntent(updateIntervalSeconds, widgetWidth)
        remoteViews.setOnClickPendingIntent(R.id.imgSet, setWallpaperIntent)
    }

    override val widgetWidth: Int get() {
        return 4
    }

    override val updateIntervalSeconds: Int get() {
        return 2
    }
}
