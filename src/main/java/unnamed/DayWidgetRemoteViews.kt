/*
 * Shows the current day in a 2-wide widget. bindContent refreshes the shared DateInfo and writes
 * its day text. onDataUpdated gives the day label and both tv labels the bean's text color, loads
 * the bean's cover into imgSet and puts the click intent on that image.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_2210)
    }

    override fun bindContent() {
        with(DateInfo) {
            // Refreshed first so that dayText reflects the moment of this bind.
            refresh()
            remoteViews.setTextViewText(R.id.day, dayText())
        }
    }

    override fun onDataUpdated() {
        with(remoteViews) {
            setTextColor2(R.id.day, widgetBean.textColor)
            setTextColor2(R.id.tv1, widgetBean.textColor)
            setTextColor2(R.id.tv2, widgetBean.textColor)

            loadImage(widgetBean.coverUrl, R.id.imgSet)
            val pendingIntent = createPendingIntent(
                updateIntervalSeconds,widgetWidth
            )
            setOnClickPendingIntent(R.id.imgSet, pendingIntent)
        }
    }
    override val widgetWidth: Int get() = 2
    override val widgetHeight: Int get() = dayUnit
    override val updateIntervalSeconds: Int get() = 2
}
