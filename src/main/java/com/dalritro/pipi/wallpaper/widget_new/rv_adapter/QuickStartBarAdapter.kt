/*
 * Renders a quick-start bar widget as a bitmap. The widget code picks a preview layout, and
 * WidgetUtils.createWidgetBitmap draws the inflated view into the template's bg image. A click
 * intent goes on rootView, and the result is pushed to the AppWidgetManager for widgetId.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

class QuickStartBarAdapter(
    widgetId: Int,
    widgetInfo: WidgetConfigEntity
) : BaseWidgetAdapter(widgetId, widgetInfo, eventBusEnabled = false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        widgetInfo: WidgetConfigEntity
    ) {
        // Any code outside the four listed branches gets the 22 preview layout. For example,
        // Quick_Start_Bar_42 maps to view_widget_quick_start_bar_42_1, the one branch here without
        // a preview layout.
        val layoutId = when (widgetInfo.widgetCode) {
            WidgetType.Quick_Start_Bar_12.code -> R.layout.view_widget_quick_start_bar_12_1_preview
            WidgetType.Quick_Start_Bar_21.code -> R.layout.view_widget_quick_start_bar_21_1_preview
            WidgetType.Quick_Start_Bar_42.code -> R.layout.view_widget_quick_start_bar_42_1
            WidgetType.Quick_Start_Bar_44.code -> R.layout.layout_widget_quick_start_bar_44_1_preview
            else -> R.layout.layout_widget_quick_start_bar_22_1_preview
        }
        val contentView = LayoutInflater.from(context).inflate(layoutId, null)
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        remoteViews.setImageViewBitmap(R.id.bg, WidgetUtils.createWidgetBitmap(contentView, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
