/*
 * Shows DateInfo's day text in a 2-wide layout. onDataUpdated tints the labels with the bean's
 * text color, loads its cover into imgSet, and makes that same image the tap target.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayTextRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun bindContent() {
        // DateInfo is refreshed before dayText is read, so the text is current for this bind.
        val dateInfo = DateInfo.also { it.refresh() }
        remoteViews.setTextViewText(R.id.day, dateInfo.dayText())
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_226)
    }

    override val widgetHeight: Int get() {
        return BaseRemoteViews.dayUnit
    }

    override fun onDataUpdated() {
        // All three text views take the same color from widgetBean.
        setTextColor2(R.id.tv1, widgetBean.textColor)
        setTextColor2(R.id.tv2, widgetBean.textColor)
        setTextColor2(R.id.day, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // The intent is built from updateIntervalSeconds (2) and widgetWidth (2).
        val setWallpaperIntent = createPendingIntent(updateIntervalSeconds, widgetWidth)
        remoteViews.setOnClickPendingIntent(R.id.imgSet, setWallpaperIntent)
    }

    override val widgetWidth: Int get() {
        return 2
    }

    override val updateIntervalSeconds: Int get() {
        return 2
    }
}
