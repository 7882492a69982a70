/*
 * Home-screen widget that shows the time, the date with weekday and lunar date, the battery level
 * and storage. updateWidget builds one RemoteViews and fills its texts and progress bars from
 * MyAppWidgetHelper. It then attaches a click intent and pushes the views to every instance of
 * this provider at once. onEnabled and onDisabled add and remove id 1 in MyAppWidgetHelper when
 * the first instance appears and the last one goes.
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
import unnamed.StringDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 显示时间、日期、电量和存储的小组件
 */
class AppWidget1 : AppWidgetProvider() {

    companion object {
        @JvmField
        val EXTRA_CODE = StringDecoder.decode("")



        /**
         * Makes the whole widget clickable by attaching MyAppWidgetHelper's click intent to
         * rootView.
         */
        private fun bindClickIntent(context: Context, remoteViews: RemoteViews) {
            MyAppWidgetHelper
                .setClickIntent(
                    context,
                    1,
                    StringDecoder.decode(""),
                    10001,
                    remoteViews,
                    R.id.rootView
                )
        }

        /**
         * 更新数据
         */
        fun updateWidget(context: Context) {
            // A new RemoteViews is built on every call, so each field must be set below or it
            // shows the layout's default.
            val bartRemoteViews = RemoteViews(
                context.packageName,
                com.dalritro.pipi.wallpaper.R.layout.app_widget1
            )
            // One Date feeds both formatters and the weekday, so the time and date text come from
            // the same instant.
            val date = Date()
            val time = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val week = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val cWeek = TimeUtils.getChineseWeek(date)
            bartRemoteViews.setTextViewText(R.id.tvTime, time)
            // Joins the formatted date, the Chinese weekday and the lunar date text with single
            // spaces.
            bartRemoteViews.setTextViewText(
                R.id.tvDate,
                week + " " + cWeek + " " + MyAppWidgetHelper
                    .getLunarDateText()
            )
            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            bartRemoteViews.setTextViewText(R.id.tvChargeNum, "$batteryLevel%")
            // The bar maximum is 100, so the battery level is used as a percentage. For example,
            // 73 shows "73%" and fills 73 of 100.
            bartRemoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)


            val ramSize = MyAppWidgetHelper.getAvailableStorageSize()
            // The available size is shown as a bare number with no unit. The bar beside it uses a
            // separate used-percent value on the same 0–100 scale.
            bartRemoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, ramSize.toString())
            bartRemoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100,MyAppWidgetHelper.getStorageUsedPercent(),false)

            //注册点击事件
            bindClickIntent(context, bartRemoteViews)
            val componentName = ComponentName(context, AppWidget1::class.java)
            val manager = AppWidgetManager.getInstance(context)
            // Updating by ComponentName applies these views to all instances of this provider.
            manager.updateAppWidget(componentName, bartRemoteViews)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onEnabled(context: Context) {
        // Called when the first instance is placed; it records id 1 with the helper.
        MyAppWidgetHelper.addWidgetId(1)
    }

    override fun onDisabled(context: Context) {
        // Called when the last instance is removed; it drops id 1 from the helper.
        MyAppWidgetHelper.removeWidgetId(1)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // The system calls this when instances are added or on their update schedule, and every
        // refresh goes through updateWidget.
        appWidgetIds.forEach { id ->
            updateWidget(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { id ->

        }
    }
}
