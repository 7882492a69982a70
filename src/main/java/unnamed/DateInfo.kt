/*
 * Keeps one shared Calendar that only refresh() moves to the current time. Every date and time
 * getter reads that snapshot, so a caller that skips refresh() sees the previous moment. Battery
 * and free memory are queried from system services on each call.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.BatteryManager
import com.blankj.utilcode.util.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 时间小组件所用的当前日期时间（[refresh] 时取当前时刻），以及电量、剩余内存
 */
object DateInfo {

    /**
     * Starts at the moment the object is first used.
     */
    private val calendar: Calendar = Calendar.getInstance()

    /** 取当前时刻 */
    fun refresh() {
        calendar.timeInMillis = System.currentTimeMillis()
    }

    fun year(): Int = calendar.get(Calendar.YEAR)

    /**
     * Calendar months run 0 to 11, so January (0) becomes 1.
     */
    fun month(): Int = calendar.get(Calendar.MONTH) + 1

    fun day(): Int = calendar.get(Calendar.DAY_OF_MONTH)

    /**
     * Padded to two digits, so 7 o'clock gives "07".
     */
    fun hour(): String = twoDigits(calendar.get(Calendar.HOUR_OF_DAY))

    fun minute(): String = twoDigits(calendar.get(Calendar.MINUTE))

    fun second(): String = twoDigits(calendar.get(Calendar.SECOND))

    /** 1 = 周日 … 7 = 周六（Calendar.DAY_OF_WEEK） */
    fun dayOfWeek(): Int = calendar.get(Calendar.DAY_OF_WEEK)

    fun dayOfYear(): Int = calendar.get(Calendar.DAY_OF_YEAR)

    fun yearText(): String = year().toString()

    fun dayText(): String = twoDigits(day())

    /** 星期名 */
    fun weekName(): String = SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.time)

    /** 电量百分比 */
    fun getBattery(context: Context): Int {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    /** 剩余内存百分比 */
    fun getRamLeft(): Int {
        val activityManager = Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Returns 0 instead of dividing by a zero total.
        if (memoryInfo.totalMem <= 0L) return 0
        // Multiplies before dividing so that Long division keeps the percentage: 1500 MB free of
        // 6000 MB gives 150000 / 6000 = 25.
        return (memoryInfo.availMem * 100 / memoryInfo.totalMem).toInt()
    }

    private fun twoDigits(value: Int): String = String.format(Locale.getDefault(), "%02d", value)
}
