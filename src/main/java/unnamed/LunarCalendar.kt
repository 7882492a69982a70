/*
 * Converts Gregorian dates to lunar year, month, day and leap flag through a fresh ICU calendar on
 * each call, so nothing is kept between calls. It also builds Chinese month names, day names and
 * numbers by indexing the three character tables below.
 */
package unnamed

import android.icu.util.ChineseCalendar
import android.icu.util.GregorianCalendar
import java.util.Calendar

/**
 * 农历换算：公历日期 ↔ 农历年月日，月名、日名与中文数字。
 * 换算交给系统 ICU 的 ChineseCalendar（按天文朔望与节气推算）。
 * 农历年以其正月初一所在的公历年计。
 */
object LunarCalendar {

    // ICU 的 EXTENDED_YEAR 从公元前 2637 年起算
    private const val EPOCH_OFFSET = 2637

    private val DIGITS = arrayOf("〇", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val DAY_TENS = arrayOf("初", "十", "廿", "三")

    /** 公历 → 农历：[农历年, 农历月(1..12), 农历日, 是否闰月(1/0)] */
    @JvmStatic
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        val solar = GregorianCalendar(year, month - 1, day)
        val lunar = ChineseCalendar()
        lunar.timeInMillis = solar.timeInMillis
        // Example: ICU's EXTENDED_YEAR 4661 minus 2637 gives lunar year 2024, and ICU's zero-based
        // MONTH 0 becomes month 1.
        return intArrayOf(
            lunar.get(ChineseCalendar.EXTENDED_YEAR) - EPOCH_OFFSET,
            lunar.get(Calendar.MONTH) + 1,
            lunar.get(Calendar.DAY_OF_MONTH),
            lunar.get(ChineseCalendar.IS_LEAP_MONTH)
        )
    }

    /** 农历某年某月（非闰月）的天数：29 或 30 */
    @JvmStatic
    fun getDaysInMonth(lunarYear: Int, lunarMonth: Int): Int {
        val lunar = ChineseCalendar()
        lunar.clear()
        lunar.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + EPOCH_OFFSET)
        lunar.set(Calendar.MONTH, lunarMonth - 1)
        // IS_LEAP_MONTH 0 selects the ordinary month, so a leap month with the same number is
        // never measured here.
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0)
        lunar.set(Calendar.DAY_OF_MONTH, 1)
        // Day 1 is set so the fields name a real date before the month's largest day is read.
        return lunar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /** 月名：正月 … 腊月，闰月前加“闰” */
    @JvmStatic
    fun getMonthName(lunarMonth: Int, isLeap: Boolean): String =
        (if (isLeap) "闰" else "") + MONTHS[lunarMonth - 1] + "月"

    /** 日名：初一 … 初十、十一 … 二十、廿一 … 三十 */
    @JvmStatic
    fun getDayName(lunarDay: Int): String = when (lunarDay) {
        // Whole tens are named directly, because the table lookup below would end in 〇. For
        // example, 15 gives 十五 and 23 gives 廿三.
        10 -> "初十"
        20 -> "二十"
        30 -> "三十"
        else -> DAY_TENS[lunarDay / 10] + DIGITS[lunarDay % 10]
    }

    /** 1..99 的中文数字：一、十、十二、二十、三十一 */
    @JvmStatic
    fun getChineseNumber(number: Int): String {
        val tens = number / 10
        val ones = number % 10
        if (tens == 0) return DIGITS[ones]
        // Tens of 1 drop the leading digit: 12 gives 十二, 20 gives 二十, 31 gives 三十一.
        return (if (tens == 1) "" else DIGITS[tens]) + DIGITS[10] + (if (ones == 0) "" else DIGITS[ones])
    }
}
