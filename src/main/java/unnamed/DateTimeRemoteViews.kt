/*
 * Fills a home-screen widget with the current date, time and weekday from DateInfo, and styles it
 * from a WidgetBean. bindContent writes the three text views, while onDataUpdated applies the
 * bean's text color, loads its cover image and attaches a click intent to the image view.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateTimeRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override val widgetWidth: Int
        get() = 4
    override val widgetHeight: Int
        get() = 5
    override val updateIntervalSeconds: Int
        get() = 2

    override fun bindContent() {
        val spoon = DateInfo
        // DateInfo is refreshed before any getter is read, so year, month, day, hour, minute and
        // weekday all come from the same moment.
        spoon.refresh()
        remoteViews.setTextViewText(R.id.ymd, "${spoon.year()}.${spoon.month()}.${spoon.day()}")
        remoteViews.setTextViewText(R.id.hms, "${spoon.hour()}:${spoon.minute()}")
        remoteViews.setTextViewText(R.id.week, spoon.weekName())
    }
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_widget_katongtiankongren_42_1
        )
    }

    override fun onDataUpdated() {
        setTextColor2(R.id.ymd, widgetBean.textColor)
        setTextColor2(R.id.hms, widgetBean.textColor)
        setTextColor2(R.id.week, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // The intent is built from the interval of 2 and the width of 4 declared above, so
        // changing either override also changes this intent.
        val pendingIntent = createPendingIntent(updateIntervalSeconds, widgetWidth)
        remoteViews.setOnClickPendingIntent(
            R.id.imgSet,
            pendingIntent
        )
    }
}
