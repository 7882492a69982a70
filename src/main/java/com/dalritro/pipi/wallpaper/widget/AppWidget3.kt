/*
 * Rebuilds the app_widget3 layout in the same way as AppWidget2. It shows time, a date line with
 * weekday and lunar text, and battery and storage values with progress bars. onUpdate calls the
 * static updateWidget, which pushes fresh views to every AppWidget3. onEnabled and onDisabled
 * register and drop the constant id 3.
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

class AppWidget3 : AppWidgetProvider() {

    companion object {
        val tag = StringDecoder.decode("")

        fun updateWidget(context: Context) {
            val layout = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget3)
            // Time, date and weekday all come from this one Date, so they agree even across
            // midnight.
            val date = Date()
            val time = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val dateStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val dayOfWeek = TimeUtils.getChineseWeek(date)

            layout.setTextViewText(R.id.tvTime, time)
            // The lunar text from MyAppWidgetHelper follows the weekday after one space.
            layout.setTextViewText(R.id.tvDate, "$dateStr $dayOfWeek ${MyAppWidgetHelper.getLunarDateText()}")
            
            // 更新信息项的值
            val helper = MyAppWidgetHelper
            val batteryLevel = helper.getBatteryLevel()
            // Unlike AppWidget2 and AppWidget4, the charge and storage texts here carry no decoded
            // prefix.
            layout.setTextViewText(R.id.tvChargeNum, "${batteryLevel}%")
            // With max 100, a level of 80 fills 80 of 100 steps, matching the "80%" text.
            layout.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)
            
            val storageSize = helper.getAvailableStorageSize()
            layout.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, "$storageSize")
            val usedPercent = helper.getStorageUsedPercent()
            layout.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, usedPercent, false)

            // 绑定根布局点击
            bindRootClick(context, layout)

            // Runs after bindRootClick so the click binding travels with these views, and it
            // replaces every AppWidget3 instance at once.
            AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, AppWidget3::class.java), layout)
        }

        private fun bindRootClick(context: Context, layout: RemoteViews) {
            // Id 3 and request code 10003 differ from the values AppWidget2 and AppWidget4 pass.
            MyAppWidgetHelper.setClickIntent(
                context = context,
                appWidgetId = 3,
                widgetEnName = StringDecoder.decode(""),
                requestCode = 10003,
                remoteViews = layout,
                rootLayoutResId = R.id.rootView
            )
        }
    }

    override fun onEnabled(context: Context) {
        // Runs on the first AppWidget3 placement; removeWidgetId(3) in onDisabled undoes it on the
        // last removal.
        MyAppWidgetHelper.addWidgetId(3)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(3)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            updateWidget(context)
        }
    }
}
