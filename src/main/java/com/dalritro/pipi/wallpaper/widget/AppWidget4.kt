/*
 * Performs the same rebuild as AppWidget2 against the app_widget4 layout, all in one fresh
 * RemoteViews pushed to every AppWidget4. It sets time, date and weekday, battery and storage with
 * progress bars, three switch labels, and manufacturer plus model. onUpdate reaches it through the
 * static updateWidget. onEnabled and onDisabled add and remove the constant id 4, which
 * bindRootClick also passes.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.melvalia.ydzmbz.R
import unnamed.StringDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppWidget4 : AppWidgetProvider() {

    companion object {
        val tag = StringDecoder.decode("")

        fun updateWidget(context: Context) {
            val layout = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget4)
            // A single Date keeps the time, date and weekday consistent within one update.
            val date = Date()
            val time = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val dateStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val dayOfWeek = TimeUtils.getChineseWeek(date)

            // tvTime, tvDate, tvChargeNum and rootView resolve through the imported R, while the
            // layout and the other ids resolve through the app package's R.
            layout.setTextViewText(R.id.tvTime, time)
            layout.setTextViewText(R.id.tvDate, "$dateStr $dayOfWeek")

            // 更新信息项的值
            val helper = MyAppWidgetHelper
            val batteryLevel = helper.getBatteryLevel()
            layout.setTextViewText(R.id.tvChargeNum, "${StringDecoder.decode("")}${batteryLevel}%")
            // The progress max is 100, so a batteryLevel of 30 shows a bar 30 percent full next to
            // "30%" after the decoded prefix.
            layout.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)
            
            val storageSize = helper.getAvailableStorageSize()
            layout.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, "${StringDecoder.decode("")}$storageSize")
            val usedPercent = helper.getStorageUsedPercent()
            layout.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, usedPercent, false)
            
            // Each switch row picks one of two decoded labels from a Boolean; the Bluetooth row
            // writes to tv41.
            val wifiStatus = helper.isWifiEnabled()
            layout.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvWifiSwitch,
                if (wifiStatus) StringDecoder.decode("") else StringDecoder.decode("")
            )
            
            val mobileDataStatus = helper.isMobileDataOn()
            layout.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvDataSwitch,
                if (mobileDataStatus) StringDecoder.decode("") else StringDecoder.decode("")
            )
            
            val bluetoothStatus = helper.isBluetoothEnabled()
            layout.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tv41,
                if (bluetoothStatus) StringDecoder.decode("") else StringDecoder.decode("")
            )
            
            // Manufacturer and model are joined by one space for tvModel.
            val phoneModel = "${DeviceUtils.getManufacturer()} ${helper.getDeviceModel()}"
            layout.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvModel, phoneModel)

            // 绑定根布局点击
            bindRootClick(context, layout)

            // Kept after bindRootClick so the click binding is part of the pushed views; it
            // replaces the views of every AppWidget4 instance, not only the ids given to onUpdate.
            AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, AppWidget4::class.java), layout)
        }

        private fun bindRootClick(context: Context, layout: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context = context,
                appWidgetId = 4,
                widgetEnName = StringDecoder.decode(""),
                requestCode = 10004,
                remoteViews = layout,
                rootLayoutResId = R.id.rootView
            )
        }
    }

    override fun onEnabled(context: Context) {
        // Runs when the first AppWidget4 is placed; 4 is a per-class constant, not a system widget
        // id.
        MyAppWidgetHelper.addWidgetId(4)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(4)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Each iteration redraws all instances, so extra ids only repeat the same rebuild.
        appWidgetIds.forEach { appWidgetId ->
            updateWidget(context)
        }
    }
}
