/*
 * Stores a date and a step count as one separator-joined string in shared preferences and reads it
 * back. The stored steps are returned only when the stored date is today.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils

object TodayStepStore {
    private val spName = StringDecoder.decode("")
    private val recordKey = StringDecoder.decode("")
    private val separator = StringDecoder.decode("")

    @JvmStatic
    fun getTodaySteps(): Int {
        val sdf = java.text.SimpleDateFormat(
            StringDecoder.decode(""), java.util.Locale.getDefault()
        )
        val value = SPUtils.getInstance(spName).getString(recordKey)
            ?: return 0
        val parts = value.split(separator)
        // Missing, malformed or out-of-date records and non-numeric counts all yield 0.
        if (parts.size < 2) return 0
        val savedDate = parts[0]
        val savedSteps = parts[1].toIntOrNull() ?: 0
        return if (TimeUtils.isToday(savedDate, sdf)) {
            savedSteps
        } else {
            0
        }
    }

    @JvmStatic
    fun saveSteps(date: String, steps: Int) {
        // This overwrites the single record, so only the latest date is kept.
        val value = date + separator + steps
        SPUtils.getInstance(spName).put(recordKey, value)
    }
}
