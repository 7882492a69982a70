/*
 * Computes and shows a countdown to a memorial date on a widget view, and applies the widget's
 * alpha, text color and background from a MemorialDayConfig. updateContent runs calculateDaysLeft
 * on the config's memorial setting. It then writes the title, the day count without its sign and
 * the formatted target date, and keeps the signed count in dayCount. getDayCount returns that
 * count until the next updateContent or setDayCount call. The style methods work independently of
 * each other and of the countdown.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import kotlin.math.abs
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetUtils

class MemorialDayViewLogic {
     fun updateAlpha(
        views: View,
        context: Context,
        modifyConfig: MemorialDayConfig,
    ) {
        val ivBg =
            views.findViewById<ImageView>(R.id.ivBg)
        modifyConfig.alpha.run { AlphaApplier.applyAlpha(ivBg, this)}
    }

    /**
     * Signed days until the target date, as last written by updateContent or setDayCount; negative
     * once the date has passed, and 0 before either is called.
     */
    private var dayCount = 0
    fun setDayCount(dayCount: Int) {
        this.dayCount = dayCount
    }

    /**
     * Picks the next occurrence of the stored date by cycleTime (3 weekly, 1 yearly, 2 monthly,
     * anything else the date itself). It zeroes both dates to midnight and returns the target as
     * formatted text together with the whole-day difference.
     */
    private fun calculateDaysLeft(memorialSetting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        val calendar = Calendar.getInstance()
        var targetCalendar: Calendar? = null
        // 3: repeats every week
        if (memorialSetting.cycleTime == 3) {
            val dayOfWeek = Calendar.getInstance().apply {
                timeInMillis = memorialSetting.time
            }[Calendar.DAY_OF_WEEK]
            val index = calendar[Calendar.DAY_OF_WEEK]
            val calendar2 = Calendar.getInstance()
            // Example: today is Friday (6) and the stored weekday is Monday (2); since 6 > 2, one
            // week is added before the weekday is set, giving the coming Monday. When the weekdays
            // match, today is the target and the count is 0.
            if (index > dayOfWeek) {
                calendar2.add(Calendar.WEEK_OF_YEAR, 1)
            }
            calendar2[Calendar.DAY_OF_WEEK] = dayOfWeek
            targetCalendar = calendar2
            //星期几和代码中的星期几是对应的。
        } else if (memorialSetting.cycleTime == 1) {
            // 1: repeats every year
            targetCalendar = Calendar.getInstance().apply {
                timeInMillis = memorialSetting.time
                set(Calendar.YEAR, calendar.get(Calendar.YEAR))
                // This compares full timestamps before the times are zeroed, so the stored time of
                // day counts as well as the date.
                if (timeInMillis < calendar.timeInMillis) {
                    add(Calendar.YEAR, 1)
                }
            }
        } else if (memorialSetting.cycleTime == 2) {
            // 2: repeats every month
            val dayOfMonth = Calendar.getInstance().apply {
                timeInMillis = memorialSetting.time
            }[Calendar.DAY_OF_MONTH]
            val dayOfMonth1 = calendar[Calendar.DAY_OF_MONTH]
            val calendar1 = Calendar.getInstance().apply {
                timeInMillis = memorialSetting.time
                set(Calendar.YEAR, calendar.get(Calendar.YEAR))
            }

            when {
                // Example: today is the 10th and the stored day is the 15th, so the target is the
                // 15th of this month. Calendar is lenient by default, so month 12 from the + 1
                // below rolls into January of the next year.
                dayOfMonth1 <= dayOfMonth -> {
                    calendar1[Calendar.MONTH] = calendar[Calendar.MONTH]
                }
                // Today is past the stored day: with today the 20th, the stored day the 15th and
                // 30 days in this month, 30 > 15, so the target is the 15th of next month.
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH) > dayOfMonth -> {
                    calendar1[Calendar.MONTH] = calendar[Calendar.MONTH] + 1
                }
                else -> {
                    var calendarCount = 1
                    while (calendar1.getActualMaximum(Calendar.DAY_OF_MONTH) > dayOfMonth) {
                        calendar1[Calendar.MONTH] = calendar[Calendar.MONTH] + calendarCount
                        calendarCount++
                    }
                }
            }
            targetCalendar = calendar1
        } else {
            // no repetition: the stored date itself
            targetCalendar = Calendar.getInstance().apply {
                timeInMillis = memorialSetting.time
            }
        }

        // Zeroing both dates to midnight makes their difference a whole number of days, whatever
        // the current time of day.
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        targetCalendar?.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val diffTime = targetCalendar!!.timeInMillis - calendar.timeInMillis
        // Integer division truncates toward zero. A target three days ahead gives 259,200,000 /
        // 86,400,000 = 3, and a date that has passed gives a negative result.
        val diffDay = diffTime / (24 * 60 * 60 * 1000)
        return Pair(TimeUtils.millis2String(targetCalendar.timeInMillis, StringDecoder.decode("")),
                diffDay.toInt()
        )
    }
    fun updateContent(
        views: View,
        context: Context,
        modifyConfig: MemorialDayConfig,
    ) {
        val tvTitle = views.findViewById<TextView>(R.id.tvTitle)
        val tvDayNumber = views.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvMemorialDay = views.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)
        val (formatDate, daysLeft) = calculateDaysLeft(modifyConfig.memorialSetting)
        // The text appended to the title depends only on whether the date has passed; the number
        // itself is shown without its sign on the next lines.
        val sign = if (daysLeft < 0) StringDecoder.decode("") else StringDecoder.decode(
            "")
        tvTitle.text = "${modifyConfig.text.text}$sign"
        tvDayNumber.text = "${abs(daysLeft)}"
        tvMemorialDay.text = formatDate
        dayCount = daysLeft
    }

    fun getDayCount(): Int {
        return dayCount
    }


    fun updateTextColor(
        views: View,
        context: Context,
        modifyConfig: MemorialDayConfig,
    ) {
        val actualTextViews = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(views, actualTextViews)
        for (actualTextView in actualTextViews) {
            modifyConfig.textColor.run {
                // The lambda passed here sets the configured color directly on the view; every
                // TextView collected under views is handled the same way.
                TextColorApplier.applyTextColor(actualTextView, this) {
                    actualTextView.setTextColor(modifyConfig.textColor.color)
                }
            }
        }
    }


    fun updateBackground(
        views: View,
        context: Context,
        modifyConfig: MemorialDayConfig,
        originConfig: MemorialDayConfig
    ) {
        val ivBg =
            views.findViewById<ImageView>(R.id.ivBg)
        modifyConfig.backgroundColor.run {
            // The lambda passed here puts the original config's background resource back on ivBg.
            BackgroundColorHelper.applyBackground(context,ivBg,this) { ivBg.setImageResource(originConfig.backgroundColor.resId)}
        }
    }
}
