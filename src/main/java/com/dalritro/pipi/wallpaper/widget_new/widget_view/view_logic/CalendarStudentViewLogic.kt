/*
 * Fills a student-calendar widget view with a background image and texts chosen by weekday, and
 * recolors its text views. collectTextViews must run before updateTextColor, because recoloring
 * only walks the cached textViews list that collectTextViews fills. setBackgroundImage and
 * setTexts each read the current day of week on their own, put Saturday and Sunday in one shared
 * slot, and branch on config.widgetCode for the Calender_Student_22 and Calender_Student_42 codes.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class CalendarStudentViewLogic {
    /**
     * Cache of the text views found under the last view passed to collectTextViews;
     * updateTextColor reads it.
     */
    private val textViews = mutableListOf<TextView>()

    fun collectTextViews(view: View) {
        // Cleared first so a repeated call replaces the previous views rather than appending to
        // them.
        textViews.clear()
        WidgetUtils.collectTextViews(view, textViews)
    }

    //设置文字颜色
    fun updateTextColor(view: View, textColor: ColorBean, defaultColor: ColorBean) {

        // Acts only on the cached list, so if collectTextViews was never called nothing is
        // recolored. The lambda is a fallback that applies defaultColor; TextColorApplier decides
        // when it runs.
        textViews.forEach { textView ->
            TextColorApplier.applyTextColor(textView, textColor) {
                textView.setTextColor(defaultColor.color)
            }
        }
    }

    //设置背景图片
    fun setBackgroundImage(
        context: Context,
        view: View,
        bean: StudentCalendarConfig,
        config: WidgetConfigEntity
    ) {
        // One-based day slot appended to the resource name: Monday is 1 through Friday 5, and
        // weekends share 6. For example, on Wednesday the name ends in 3.
        val weekdayIndex = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6 // For Saturday and Sunday
        }
        // The name prefix depends on bean.isBoy and the widget code, checked in this order, and
        // any other code falls to the last branch. getIdentifier looks the name up in the app
        // package and returns 0 when no such resource exists.
        val resId: Int =
            context.resources.getIdentifier(
                if (bean.isBoy && config.widgetCode == WidgetType.Calender_Student_42.code) {
                    "${StringDecoder.decode("")}$weekdayIndex"
                } else
                    if (bean.isBoy && config.widgetCode == WidgetType.Calender_Student_22.code) {
                        "${StringDecoder.decode("")}$weekdayIndex"
                    } else
                        if (config.widgetCode == WidgetType.Calender_Student_42.code) {
                            "${StringDecoder.decode("")}$weekdayIndex"
                        } else {
                            "${StringDecoder.decode("")}$weekdayIndex"
                        },
                StringDecoder.decode(""),
                context.packageName
            )
        // The ?. skips layouts that have no ivViewBg.
        view.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(resId)
    }


    /**
     * Six entries indexed by the zero-based weekdayIndex of setTexts; only the Calender_Student_22
     * title uses them.
     */
    private val weekdayTitles = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )
    /**
     * Six rows, one per weekday slot, with four entries each, filling tvText1 to tvText4 of the
     * Calender_Student_42 layout.
     */
    private val characters = listOf(
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    )

    /**
     * Same six-by-four shape as characters, so the row and column indices line up for tvPinyin1 to
     * tvPinyin4.
     */
    private val pinyins = listOf(
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    )

    // 设置文字
    fun setTexts(view: View, config: WidgetConfigEntity) {
        // Zero-based, unlike in setBackgroundImage, because it indexes the lists directly.
        // Wednesday gives 2, so the 42 layout shows characters[2][0] to characters[2][3]. Saturday
        // and Sunday both give 5, the last row.
        val weekdayIndex = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            else -> 5
        }

        // Any other widget code leaves the texts unchanged.
        if (config.widgetCode == WidgetType.Calender_Student_22.code) {
            // This title id comes from a different R class than the other lookups in this class.
            view.findViewById<TextView>(com.melvalia.ydzmbz.R.id.tvTitle)?.text = weekdayTitles[weekdayIndex]
        } else if (config.widgetCode == WidgetType.Calender_Student_42.code) {
            view.findViewById<TextView>(R.id.tvText1)?.text = characters[weekdayIndex][0]
            view.findViewById<TextView>(R.id.tvText2)?.text = characters[weekdayIndex][1]
            view.findViewById<TextView>(R.id.tvText3)?.text = characters[weekdayIndex][2]
            view.findViewById<TextView>(R.id.tvText4)?.text = characters[weekdayIndex][3]
            view.findViewById<TextView>(R.id.tvPinyin1)?.text = pinyins[weekdayIndex][0]
            view.findViewById<TextView>(R.id.tvPinyin2)?.text = pinyins[weekdayIndex][1]
            view.findViewById<TextView>(R.id.tvPinyin3)?.text = pinyins[weekdayIndex][2]
            view.findViewById<TextView>(R.id.tvPinyin4)?.text = pinyins[weekdayIndex][3]
        }
    }
}
