/*
 * Keeps the set of placed widget ids as a JSON-serialized WidgetConfig2 in SPUtils preferences,
 * and answers the status queries that widget updaters show: lunar date, battery, radios, storage
 * and device model. A weak reference to a Context, set by attachApplication or setContextRef, is
 * state shared by the timer refresh, the battery reading and the storage formatting; until it is
 * set, those paths do nothing or return defaults. updateAppWidgetByTimer moves to the main thread
 * and fans out through updateWidgetByType to the eight AppWidget classes. setClickIntent makes a
 * widget's root view open MyLauncherActivity.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import unnamed.LunarCalendar
import unnamed.StringDecoder
import unnamed.WidgetConfig2

object MyAppWidgetHelper {

    /**
     * Weak so the singleton does not keep a Context alive; when it is unset or collected, timer
     * updates do nothing and the battery level reads 0.
     */
    private var contextRef: WeakReference<Context>? = null

    private val widgetConfigKey: String = StringDecoder.
    decode("")

    /**
     * Falls back to a new WidgetConfig2 when the stored string is null or empty, so first use
     * needs no saved entry; each call builds a separate instance.
     */
    private fun loadConfig(): WidgetConfig2 {
        val json = SPUtils.getInstance().getString(widgetConfigKey)
        return if (TextUtils.isEmpty(json)) WidgetConfig2() else GsonUtils.fromJson(json,
            WidgetConfig2::class.java)
    }

    /**
     * Loads, changes and rewrites the whole serialized config; whether a repeated id is stored
     * twice depends on the collection type of widgetIds.
     */
    fun addWidgetId(appWidgetId: Int) {
        val config = loadConfig()
        config.widgetIds.add(appWidgetId)
        SPUtils.getInstance().put(widgetConfigKey, GsonUtils.toJson(config))
    }

    /**
     * Removing an id that is not present still rewrites the config, unchanged.
     */
    fun removeWidgetId(appWidgetId: Int) {
        val config = loadConfig()
        config.widgetIds.remove(appWidgetId)

        SPUtils.getInstance().put(widgetConfigKey, GsonUtils.toJson(config))
    }

    /**
     * Posts to the main thread, then refreshes types 1 through 8 in order, since until excludes 9;
     * with no live Context nothing is logged or updated.
     */
    fun updateAppWidgetByTimer() {
        runOnMainThread {
            val context = contextRef?.get()
            context?.let {
                Tag.printLog(StringDecoder.decode(""))
                for (type in 1 until 9) {
                    updateWidgetByType(it, type)
                }
            }
        }
    }

    fun refreshContext() {
        val reference = contextRef
    }

    fun getContextRef(): WeakReference<Context>? {
        return contextRef
    }

    fun setContextRef(contextRef: WeakReference<Context>?) {
        this.contextRef = contextRef
    }

    /**
     * The Application lives as long as the process, so the weak reference stays usable for later
     * timer, battery and storage calls.
     */
    fun attachApplication(application: Application) {
        this.contextRef = WeakReference(application)
        refreshContext()
    }

    fun getLunarDateText(): String {
        // Calendar.MONTH is 0-based, so March reads 2 and is passed as 3; lunarDate is read as
        // year, month and day at indexes 0 to 2.
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(StringDecoder.
        decode(""))
        val lunarDate =
            LunarCalendar.solarToLunar(calendar.get(Calendar.YEAR), calendar.
            get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH))
        val lunarMonth = LunarCalendar.getMonthName(lunarDate[1], false)
        val lunarDay = LunarCalendar.getDayName(lunarDate[2])
        return StringDecoder.
        decode("") + lunarMonth + lunarDay
    }

    fun getRemainingLunarYearDays(): Int {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(StringDecoder.
        decode(""))
        val solarYear = calendar.get(Calendar.YEAR)
        val solarMonth = calendar.get(Calendar.MONTH) + 1
        val solarDay = calendar.get(Calendar.DAY_OF_MONTH)

        // 将当前公历转换为农历
        val lunarDate = LunarCalendar.solarToLunar(solarYear, solarMonth, solarDay)
        val lunarYear = lunarDate[0]
        val lunarMonth = lunarDate[1]
        val lunarDay = lunarDate[2]

        // Days left in the current lunar month plus all later months through 12: on day 20 of a
        // 30-day month 11, with a 29-day month 12, this gives 10 + 29 = 39, and on the last day of
        // month 12 it gives 0.
        var totalDays = 0

        // 当月剩余天数
        val daysInCurrentMonth = LunarCalendar.getDaysInMonth(lunarYear, lunarMonth)
        totalDays += daysInCurrentMonth - lunarDay

        // 之后所有月份天数
        for (month in (lunarMonth + 1)..12) {
            val daysInMonth = LunarCalendar.getDaysInMonth(lunarYear, month)
            totalDays += daysInMonth
        }

        return totalDays
    }

    fun getBatteryLevel(): Int {
        if (contextRef != null) {
            val context = this.getContextRef()?.get()
            // Registering a null receiver returns the current sticky broadcast without subscribing
            // to it; with the extras missing, the defaults are scale 100 and level 0, so the
            // result is 0.
            val batteryStatus = context?.registerReceiver(null,
                IntentFilter(StringDecoder.
                decode("")))
            val scale = batteryStatus?.getIntExtra(StringDecoder.decode(""),
                100) ?: 100
            val level = batteryStatus?.getIntExtra(StringDecoder.decode(""),
                0) ?: 0
            // Integer percent: level 45 with scale 50 gives 4500 / 50 = 90.
            return (level * 100 / scale)
        }
        return 0
    }

    fun isBluetoothEnabled(): Boolean {
        // 获取设备的默认蓝牙适配器
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        // A device without Bluetooth has a null adapter and reports false above.
        return bluetoothAdapter.isEnabled
    }

    fun isWifiEnabled(): Boolean {
        return NetworkUtils.getWifiEnabled()
    }

    fun isMobileDataOn(): Boolean {
        // Counts as on only when a SIM is ready and mobile data is enabled; if either check fails,
        // the result is false.
        if (!PhoneUtils.isSimCardReady() || !NetworkUtils.getMobileDataEnabled()) {
            return false
        }
        return true
    }

    fun getStorageUsedPercent(): Int {
        val percent: Int
        try {
            val path = Environment.getExternalStorageDirectory().path
            val stat = StatFs(path)

            stat.blockSizeLong  // 每块大小（单位：字节）
            val totalBlocks = stat.blockCountLong  // 总块数
            val availableBlocks = stat.availableBlocksLong  // 可用块数

            // Only block counts are needed, because block size cancels out of the ratio; 1000
            // total and 250 available blocks give 750 used, which is 75 percent. Doubles avoid
            // integer division.
            val total = totalBlocks.toDouble()
            val available = availableBlocks.toDouble()
            val used = total - available
            percent = ((used / total) * 100).toInt()  // 已用百分比
        } catch (e: Exception) {
            return 0
        }
        return percent
    }

    fun getAvailableStorageSize(): String? {
        return try {
            val path = Environment.getExternalStorageDirectory().path
            val stat = StatFs(path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // Available bytes are block size times available blocks; any exception here, including
            // a null Context, yields an empty string.
            Formatter.formatFileSize(contextRef?.get()!!,
                blockSize * availableBlocks)
        } catch (e: Exception) {
            ""
        }
    }

    fun getDeviceModel(): String {
        return DeviceUtils.getModel()
    }

    fun setClickIntent(
        context: Context,
        appWidgetId: Int,
        widgetEnName: String,
        requestCode: Int,
        remoteViews: RemoteViews,
        rootLayoutResId: Int
    ) {
        val intent =
            Intent(context, MyLauncherActivity::class.java).apply {
            putExtra(StringDecoder.decode(""), appWidgetId)
            putExtra(StringDecoder.decode(""), widgetEnName)
        }
        // Widgets passing the same requestCode share one PendingIntent, and FLAG_UPDATE_CURRENT
        // makes the latest extras win.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(rootLayoutResId, pendingIntent)
    }

    fun updateWidgetByType(context: Context, type: Int) {
        // Any type outside 1 to 8 matches no branch and does nothing.
        when (type) {
            1 -> {
                AppWidget1.updateWidget(context)
            }

            2 -> {
                AppWidget2.updateWidget(context)
            }

            3 -> {
                AppWidget3.updateWidget(context)
            }

            4 -> {
                AppWidget4.updateWidget(context)
            }

            5 -> {
                AppWidget5.updateWidget(context)
            }

            6 -> {
                AppWidget6.updateWidget(context)
            }

            7 -> {
                AppWidget7.updateWidget(context)
            }

            8 -> {
                AppWidget8.updateWidget(context)
            }

        }
    }

    /** Days of the current lunar year (its months as [getRemainingLunarYearDays] counts them). */
    fun getYearDays(): Int {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
        val lunarYear = LunarCalendar.solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH))[0]
        // Six 30-day and six 29-day months would sum to 354.
        return (1..12).sumOf { LunarCalendar.getDaysInMonth(lunarYear, it) }
    }
}
