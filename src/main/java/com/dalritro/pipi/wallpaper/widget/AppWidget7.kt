/*
 * Fills a widget layout with the current time, date, weekday and lunar text, each in its own view,
 * and pushes it to every placed instance of this provider. onUpdate is reached through onReceive's
 * call to the superclass and calls updateWidget, which builds the RemoteViews, binds the click
 * action and hands the views to AppWidgetManager. onEnabled and onDisabled register and unregister
 * the number 7 with MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.blankj.utilcode.util.TimeUtils
import com.melvalia.ydzmbz.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.StringDecoder

/**
 * 应用内小组件7
 */
class AppWidget7 : AppWidgetProvider() {
    
    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("")

        fun updateWidget(context: Context) {
            val remoteViews = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget7)
            // A single Date drives both formatters and the weekday, so the four views never show
            // values taken at different moments.
            val date = Date()
            val format1 = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val format2 = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val chineseWeek = TimeUtils.getChineseWeek(date)
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightTime, format1)
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightDate,format2)
            // The weekday gets its own view here instead of being joined into the date string.
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightWeek,chineseWeek)
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightCalendar,MyAppWidgetHelper.getLunarDateText())

            // Binding happens before updateAppWidget so that the click action is part of the views
            // sent to the host.
            bindClickIntent(context,remoteViews)
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget7::class.java),
                remoteViews
            )
        }

        private fun bindClickIntent(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context = context,
                appWidgetId = 7,
                widgetEnName = StringDecoder.decode(""),
                requestCode = 10007,
                remoteViews = views,
                rootLayoutResId = R.id.rootView
            )
        }
    }
    
    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(7)
    }
    
    /**
     * The platform calls onEnabled when the first instance of this provider is placed.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(7)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach { widgetId ->
            updateWidget(context)
        }
    }
    
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    }
}
