/*
 * Builds the fallback widget's RemoteViews, choosing a layout from the bean's row and column
 * counts. createRemoteViews passes updateIntervalSeconds (widgetBean.rowNum) and widgetWidth
 * (widgetBean.colNum) to layoutFor, and onDataUpdated passes the same pair to createPendingIntent
 * for clicks on imgSet. Height is always 0, and bindContent does nothing.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DefaultRemoteViews(context: Context, widgetBean: WidgetBean = WidgetBean()) :
    BaseRemoteViews(context, widgetBean) {

    /**
     * 生成本控件对应的 RemoteViews
     *
     * @return RemoteViews
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, layoutFor(updateIntervalSeconds, widgetWidth))
    }

    override val widgetHeight: Int get() {
        return 0
    }

    /**
     * 根据行列数选择布局
     */
    private fun layoutFor(row: Int, col: Int): Int {
        // Branches are checked in order; for example, 2 rows by 4 columns gives widget_default_42,
        // while any pair not listed, such as 3 by 3, falls back to widget_default_22.
        return when {
            row == 1 && col == 2 -> R.layout.widget_default_21
            row == 2 && col == 2 -> R.layout.widget_default_22
            row == 2 && col == 4 -> R.layout.widget_default_42
            row == 4 && col == 4 -> R.layout.widget_default_4_4
            else -> R.layout.widget_default_22
        }
    }

    /**
     * 获取widget窗口宽度
     */
    override val widgetWidth: Int get() {
        return widgetBean.colNum
    }

    /**
     * 组件行数
     */
    override val updateIntervalSeconds: Int get() {
        return widgetBean.rowNum
    }

    override fun bindContent() {
    }

    /**
     * 更新界面数据
     */
    override fun onDataUpdated() {
        remoteViews.setOnClickPendingIntent(
            R.id.imgSet,
            createPendingIntent(updateIntervalSeconds, widgetWidth))
    }
}
