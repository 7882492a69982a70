/*
 * Builds a home-screen widget view with the current time, a date line, the battery level and
 * storage figures, and pushes it to every placed instance of this provider. The platform drives
 * it: onUpdate calls updateWidget, which fills a RemoteViews from MyAppWidgetHelper values,
 * attaches the click action through bindClickIntent, then hands the views to AppWidgetManager.
 * onEnabled and onDisabled register and unregister the fixed number 5 with MyAppWidgetHelper.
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
 * 应用内小组件5
 */
class AppWidget5 : AppWidgetProvider() {
    
    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("")

        fun updateWidget(context: Context) {
            val remoteViews = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget5)
            // One Date instance feeds both formatters and the weekday, so the time, date and
            // weekday all describe the same moment.
            val date = Date()
            val format1 = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val format2 = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val chineseWeek = TimeUtils.getChineseWeek(date)
            remoteViews.setTextViewText(R.id.tvTime, format1)
            // The date line joins the second formatted string, the weekday and the helper's lunar
            // text, separated by single spaces.
            remoteViews.setTextViewText(R.id.tvDate,"$format2 $chineseWeek ${MyAppWidgetHelper.getLunarDateText()}")

            val batteryNum = MyAppWidgetHelper.getBatteryLevel()
            remoteViews.setTextViewText(R.id.tvChargeNum,"$batteryNum%")
            // The maximum is 100 and the bar is determinate, so a level of 42 shows as "42%" with
            // the bar filled to 42 of 100.
            remoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge,100,batteryNum,false)

            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum,MyAppWidgetHelper.getAvailableStorageSize().toString())
            remoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage,100,MyAppWidgetHelper.getStorageUsedPercent(),false)

            // Binding runs before updateAppWidget because the host receives the views as they
            // stand at that call, click action included.
            bindClickIntent(context,remoteViews)
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget5::class.java),
                remoteViews
            )
        }

        private fun bindClickIntent(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context = context,
                appWidgetId = 5,
                widgetEnName = StringDecoder.decode(""),
                requestCode = 10005,
                remoteViews = views,
                rootLayoutResId = R.id.rootView
            )
        }
    }
    
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
        }
    }
    
    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(5)
    }
    
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(5)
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
}
