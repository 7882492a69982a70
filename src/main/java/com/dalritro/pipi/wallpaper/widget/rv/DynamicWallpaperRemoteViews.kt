/*
 * Remote views for the dynamic-wallpaper widget. Its size comes from the bean's column and row
 * counts, and it reports 2 as its update interval in seconds. bindContent fills the text and cover
 * from customBean. onDataUpdated sets the root click to open the app with a flag and customBean as
 * JSON.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StatusBarHelper
import unnamed.StringDecoder
import unnamed.WidgetLaunchHelper

/**
 * 动态壁纸小组件（Widget4DynamicWallpaperManager）：显示推送下发的内容（WidgetBean.customBean 的背景图与文案），
 * 点击经启动页打开推送指定的页面（WidgetLaunchHelper.launchFromIntent）
 */
class DynamicWallpaperRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override val widgetWidth: Int
        get() = widgetBean.colNum

    override val widgetHeight: Int
        get() = widgetBean.rowNum

    override val updateIntervalSeconds: Int
        get() = 2

    override val isLoadingEnabled: Boolean
        get() = true

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_dynamic_wallpaper_widget)
    }

    override fun bindContent() {
        // Without customBean nothing is bound, and the views keep their layout defaults.
        val customBean = widgetBean.customBean ?: return
        remoteViews.setTextViewText(R.id.tvDes, customBean.copywritingContent)
        setTextColor2(R.id.tvDes, widgetBean.textColor)
        // An empty backgroundImage falls back to the widget's coverUrl.
        loadImage(customBean.backgroundImage.ifEmpty { widgetBean.coverUrl }, R.id.imgCover)
    }

    override fun onDataUpdated() {
        val intent = StatusBarHelper.createIntent(context).apply {
            putExtra(WidgetLaunchHelper.EXTRA_FLAG, true)
            putExtra(StringDecoder.decode(""), GsonUtils.toJson(widgetBean.customBean))
        }
        // The request code is appWidgetId + 2000 (widget 5 gives 2005), so each widget gets its
        // own PendingIntent. FLAG_UPDATE_CURRENT then cannot overwrite another widget's extras.
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(context, widgetBean.appWidgetId + 2000, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
    }
}
