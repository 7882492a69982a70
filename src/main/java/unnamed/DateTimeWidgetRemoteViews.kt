/*
 * Fills a 4-wide date and time widget from the shared DateInfo. bindContent refreshes DateInfo,
 * writes the year, the month.day text and the hour:minute:second text, and recolors the weekday
 * row. onDataUpdated attaches the click intent to imgSet. The weekday row is colored in two passes
 * so that only today's label differs.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateTimeWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongdae_42_1)
    }

    override fun bindContent() {
        with(DateInfo) {
            refresh()
            remoteViews.setTextViewText(R.id.years, yearText())
            // The parts are joined with a dot and with colons exactly as DateInfo returns them; no
            // padding is added here.
            remoteViews.setTextViewText(R.id.month, "${month()}.${day()}")
            remoteViews.setTextViewText(R.id.hms, "${hour()}:${minute()}:${second()}")
            // First pass: every label gets the base color, so a label highlighted on an earlier
            // refresh is reset.
            remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decode("")))
            remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decode("")))
            remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decode("")))
            remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decode("")))
            remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decode("")))
            remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decode("")))
            remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decode("")))
            // Second pass maps 1 to Sunday through 7 to Saturday; any other value leaves the whole
            // row in the base color.
            when (dayOfWeek()) {
                1 -> {
                    remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decode("")))
                }
                2 -> {
                    remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decode("")))
                }
                3 -> {
                    remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decode("")))
                }
                4 -> {
                    remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decode("")))
                }
                5 -> {
                    remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decode("")))
                }
                6 -> {
                    remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decode("")))
                }
                7 -> {
                    remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decode("")))
                }
            }
        }
    }

    override fun onDataUpdated() {
        with(remoteViews) {
            // Receives the update interval and the width, in that order, so changing either
            // override below changes the intent.
            val pendingIntent = createPendingIntent(
                updateIntervalSeconds,widgetWidth
            )
            setOnClickPendingIntent(R.id.imgSet, pendingIntent)
        }
    }

    override val widgetWidth: Int get() = 4
    override val widgetHeight: Int get() = minuteUnit
    override val updateIntervalSeconds: Int get() = 2
}
