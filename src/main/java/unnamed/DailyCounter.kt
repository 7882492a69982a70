/*
 * Keeps a per-key daily counter in SharedPreferences through SPUtils, stored as a Gson-serialized
 * DailyRecord that holds a date string and a count. Both methods format the current date with the
 * same decoded pattern and compare it as a string with the stored date. A record from another day
 * reads as 0 and is reset on the next recordPop. Nothing is cached in memory, so each call reads
 * SharedPreferences again.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DailyCounter {

    @JvmField
    val KEY: String = StringDecoder.decode("")

    // Count stored under the key for today, or 0 when the stored record is from another day.
    fun getTodayCount(key: String): Int {
        val json = SPUtils.getInstance().getString(key)
        if (TextUtils.isEmpty(json)) {
            return 0
        }
        val dailyRecord = GsonUtils.fromJson(json, DailyRecord::class.java)
        // The fixed locale keeps the formatted date the same whatever the device locale is, so
        // stored and fresh strings compare equal on the same day.
        val date = SimpleDateFormat(
            StringDecoder.decode(""),
            Locale.CHINA
        ).format(Date())
        Tag.printLog(StringDecoder.decode("") + dailyRecord + StringDecoder.decode("") + date)
        // A record of {today, 3} returns 3, and a record of {yesterday, 5} returns 0.
        return if (dailyRecord.date == date) {
            dailyRecord.popCount
        } else {
            0
        }
    }

    // Increments today's count, starting again at 1 on a new day.
    fun recordPop(key: String) {
        val json = SPUtils.getInstance().getString(key)
        val date = SimpleDateFormat(
            StringDecoder.decode(""),
            Locale.CHINA
        ).format(Date())
        val dailyRecord =
            if (TextUtils.isEmpty(json)) {
                DailyRecord(date, 1)
            } else {
                // A record of {today, 2} becomes {today, 3}, and {yesterday, 5} becomes {today,
                // 1}; the elvis gives a new record when Gson yields null.
                GsonUtils.fromJson(json, DailyRecord::class.java)?.also {
                    Tag.printLog(StringDecoder.decode("") + it + StringDecoder.decode("") + date)
                    if (it.date == date) {
                        it.popCount++
                    } else {
                        it.date = date
                        it.popCount = 1
                    }
                } ?: DailyRecord(date, 1)
            }
        // The whole record is written back on every call, replacing what was stored.
        SPUtils.getInstance().put(key, GsonUtils.toJson(dailyRecord))
    }

    data class DailyRecord(
        var date: String = "",
        var popCount: Int = 0
    )
}
