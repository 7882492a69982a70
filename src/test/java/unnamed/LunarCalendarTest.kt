/*
 * Checks that solarToLunar returns {year, month, day, leap}, where the fourth element is 1 only
 * for a leap month. The same test covers a month boundary at the lunar New Year. A second test
 * checks the Chinese names for months, days and numbers.
 */
package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class LunarCalendarTest {

    @Test
    fun newYearAndLeapMonthAreFound() {
        // 2024-02-10: 甲辰年正月初一; 2023-03-22: 癸卯年闰二月初一
        assertArrayEquals(intArrayOf(2024, 1, 1, 0), LunarCalendar.solarToLunar(2024, 2, 10))
        assertArrayEquals(intArrayOf(2023, 2, 1, 1), LunarCalendar.solarToLunar(2023, 3, 22))
        // New Year's Eve is the last day of the old year's twelfth month; 2024-03-11 is 二月初二
        val eve = LunarCalendar.solarToLunar(2024, 2, 9)
        // The expected day comes from getDaysInMonth, so the check holds whether the twelfth month
        // has 29 or 30 days.
        assertArrayEquals(intArrayOf(2023, 12, LunarCalendar.getDaysInMonth(2023, 12), 0), eve)
        assertEquals(29, LunarCalendar.getDaysInMonth(2024, 1))
        assertArrayEquals(intArrayOf(2024, 2, 2, 0), LunarCalendar.solarToLunar(2024, 3, 11))
    }

    @Test
    fun namesOfMonthsDaysAndNumbers() {
        // The leap flag adds a prefix to the month name, and month 12 gets its own name rather
        // than a plain number.
        assertEquals("闰二月", LunarCalendar.getMonthName(2, true))
        assertEquals("腊月", LunarCalendar.getMonthName(12, false))
        assertEquals("初十", LunarCalendar.getDayName(10))
        assertEquals("廿一", LunarCalendar.getDayName(21))
        assertEquals("十二", LunarCalendar.getChineseNumber(12))
        assertEquals("三十一", LunarCalendar.getChineseNumber(31))
    }
}
