/*
 * Drives the views of a work-day/rest-day calendar widget from the current date.
 * updateWorkerWidget shows either a weekday layout or a weekend layout; on weekdays it also fills
 * the date labels, a per-day image and a countdown to Friday. updateHeaderLayout picks a per-day
 * background, then moves and relabels the title. collectDayViews fills the shared textViews list
 * that updateTextColor recolors, so it must run first for the color pass to reach any view.
 * Resource names are built by appending a day number to decoded prefixes and are resolved at run
 * time with getIdentifier.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils
import java.util.Calendar

/**
 * 上班/休息日小部件 - UI
 */
class CalendarWorkerViewLogic {
    /**
     * Written only by collectDayViews and read only by updateTextColor; an empty list makes the
     * shared-color pass do nothing.
     */
    private val textViews: ArrayList<TextView> = arrayListOf()

    /**
     * Six labels indexed by dayIndex - 1 in updateHeaderLayout: entries 0 to 4 are Monday to
     * Friday, and entry 5 serves both Saturday and Sunday.
     */
    private val weekdayLabels = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    // 降低饱和度、提高亮度
    private fun shiftColorHsv(color: Int): Int {
        // Example: saturation 0.8 becomes 0.6 and value 0.5 becomes 0.7, giving a paler, brighter
        // shade of the same hue.
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] -= 0.2f
        hsv[2] += 0.2f
        // HSVToColor without an alpha argument returns an opaque color, so any alpha in the input
        // color is lost.
        return Color.HSVToColor(hsv)
    }

    // 从本周日开始的七天日期
    private fun buildWeekDateLabels(): MutableList<String> {
        val containerCalendar = Calendar.getInstance()
        // With Sunday as the first day, setting DAY_OF_WEEK to SUNDAY moves to the Sunday on or
        // before today, so index 0 is Sunday and indices 1 to 5 are Monday to Friday.
        containerCalendar.firstDayOfWeek = Calendar.SUNDAY
        containerCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        return mutableListOf<String>().also { list ->
            repeat(7) {
                // Calendar months are zero-based, hence plus(1): January is stored as 0 and shown
                // as 1.
                list.add(
                    "${containerCalendar.get(Calendar.MONTH).plus(1)}" +
                            "" +
                            "${containerCalendar.get(Calendar.DAY_OF_MONTH)}" +
                            ""
                )
                // add carries across month and year ends, so a week that starts on 30 January
                // continues with 31 January, then 1 February.
                containerCalendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        }
    }

    /**
     * 刷新小部件
     */
    fun updateWorkerWidget(context: Context, remoteViews: View) {
        val weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val workDayLayout = remoteViews.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val weekendLayout = remoteViews.findViewById<ConstraintLayout>(R.id.clWeekends)
        // Only Saturday and Sunday show the weekend layout; every other day takes the weekday
        // branch.
        if (weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY) {
            workDayLayout.visibility = View.GONE
            weekendLayout.visibility = View.VISIBLE
        } else {
            workDayLayout.visibility = View.VISIBLE
            weekendLayout.visibility = View.GONE
            val list = buildWeekDateLabels()
            // Uses list entries 1 to 5, the Monday to Friday dates; the Sunday entry at 0 and the
            // Saturday entry at 6 are never shown.
            for (index in 1..5) {
                val targetId = context.resources.getIdentifier(
                    "${StringDecoder.decode("")}$index",
                    StringDecoder.decode(""),
                    context.packageName
                )
                // getIdentifier returns 0 when no resource has that name, so missing label views
                // are skipped instead of looked up.
                if (targetId == 0) continue
                val remoteView = remoteViews.findViewById<TextView>(targetId)
                if (remoteView != null) {
                    remoteView.text = list[index]
                }
            }
            // Monday falls to the else branch and gets 1; Saturday and Sunday never reach this
            // point.
            val imageIndex: Int = when (weekDay) {
                Calendar.TUESDAY -> 2
                Calendar.WEDNESDAY -> 3
                Calendar.THURSDAY -> 4
                Calendar.FRIDAY -> 5
                else -> 1
            }
            val newResId = context.resources.getIdentifier(
                "${StringDecoder.decode("")}$imageIndex",
                StringDecoder.decode(""),
                context.packageName
            )
            //更新 Image
            val imageView = remoteViews.findViewById<ImageView>(R.id.ivImage)
            if (imageView != null) {
                imageView.setImageResource(newResId)
            }
            //距离周五还有几天
            val day = 5 - imageIndex
            // The countdown is 5 - imageIndex, so Monday gives 4 and Wednesday gives 2; Friday
            // gives 0, which selects its own decoded text instead of a number.
            val remoteView = remoteViews.findViewById<TextView>(R.id.tvUntilFriday)
            if (remoteView != null) {
                remoteView.text = when (day) {
                    0 -> StringDecoder.decode("")
                    else -> StringDecoder.decode("") + day + ""
                }
            }
        }
    }

    /**
     * 处理文字颜色
     */
    fun updateTextColor(remoteViews: View, w: WidgetConfigEntity, foregroundColor: ColorBean, defaultColor: ColorBean) {
        // Only these two widget codes are handled; any other code leaves every text color
        // unchanged.
        if (w.widgetCode == WidgetType.Calendar_Worker_22.code) {
            textViews.forEach { textView ->
                TextColorApplier.applyTextColor(textView, foregroundColor) {
                    textView.setTextColor(defaultColor.color)
                }
            }
        } else if (w.widgetCode == WidgetType.Calendar_Worker_42.code) {
            val context = remoteViews.context
            // Resolves the five special ids on every call, using the context of the given view; a
            // name with no resource yields 0.
            val specialIds = (1..5).map { index ->
                context.resources.getIdentifier(
                    "${StringDecoder.decode("")}$index",
                    StringDecoder.decode(""),
                    context.packageName
                )
            }
            // Leaves out the five special views so that they receive only the shifted color below
            // and not the plain foreground color.
            val commonTextViews = textViews.filterNot { view -> view.id in specialIds }
            commonTextViews.forEach { textView ->
                TextColorApplier.applyTextColor(textView, foregroundColor) {
                    textView.setTextColor(defaultColor.color)
                }
            }
            val mapColor = shiftColorHsv(foregroundColor.color)
            // The shifted color is wrapped in a new ColorBean that keeps the original disable
            // flag.
            val specialColorBean = ColorBean(mapColor, foregroundColor.disable)
            for (id in specialIds) {
                // Ids that have no matching view in this layout are skipped.
                val tv = remoteViews.findViewById<TextView?>(id) ?: continue
                TextColorApplier.applyTextColor(tv, specialColorBean) {
                    // In this call the lambda sets a fixed color parsed from a decoded string
                    // instead of the shifted color.
                    tv.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
        }
    }

    /**
     * 获取渲染view中的文本view
     */
    fun collectDayViews(view: View) {
        // Clearing first keeps repeated calls from adding the same views twice.
        textViews.clear()
        WidgetUtils.collectTextViews(view, textViews)
    }

    fun updateHeaderLayout(context: Context, remoteViews: View) {
        val weekDayValue = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Saturday and Sunday both map to 6, so they share one background, one set of margins and
        // the last label.
        val dayIndex = when (weekDayValue) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6
        }
        // The background name is a decoded prefix plus dayIndex; for example, Tuesday appends 2.
        val newBgResId = context.resources.getIdentifier(
            "${StringDecoder.decode("")}$dayIndex",
            StringDecoder.decode(""),
            context.packageName
        )
        //更新背景图片
        val ivViewBg = remoteViews.findViewById<ImageView>(R.id.ivViewBg)
        if (ivViewBg != null) {
            ivViewBg.setImageResource(newBgResId)
        }
        var marginLeft = 0
        var marginBottom = 0
        var marginEnd = 0
        var marginTop = 0
        // Returns early if the root or the title is missing; the background image has already been
        // updated by then.
        val clContainer = remoteViews.findViewById<ConstraintLayout>(R.id.clRootView) ?: return
        val tvTitle = remoteViews.findViewById<TextView>(com.melvalia.ydzmbz.R.id.tvTitle) ?: return
        val cs = ConstraintSet()
        // Cloning copies the container's current constraints, so only the four title margins below
        // change.
        cs.clone(clContainer)
        when (dayIndex) {
            1 -> {
                marginLeft = context.getDimenPixelSize(R.dimen.pipi_dp_70)
                marginTop = context.getDimenPixelSize(R.dimen.pipi_dp_59)
                marginEnd = context.getDimenPixelSize(R.dimen.pipi_dp_26)
                marginBottom = context.getDimenPixelSize(R.dimen.pipi_dp_70)
            }
            2 -> {
                marginLeft = context.getDimenPixelSize(R.dimen.pipi_dp_81)
                marginTop = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                marginEnd = context.getDimenPixelSize(R.dimen.pipi_dp_9)
                marginBottom = context.getDimenPixelSize(R.dimen.pipi_dp_44)
            }
            // Wednesday, Thursday and Friday all use the same four margins.
            3 -> {
                marginLeft = context.getDimenPixelSize(R.dimen.pipi_dp_14)
                marginTop = context.getDimenPixelSize(R.dimen.pipi_dp_75)
                marginEnd = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                marginBottom = context.getDimenPixelSize(R.dimen.pipi_dp_45)
            }
            4 -> {
                marginLeft = context.getDimenPixelSize(R.dimen.pipi_dp_14)
                marginTop = context.getDimenPixelSize(R.dimen.pipi_dp_75)
                marginEnd = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                marginBottom = context.getDimenPixelSize(R.dimen.pipi_dp_45)
            }
            5 -> {
                marginLeft = context.getDimenPixelSize(R.dimen.pipi_dp_14)
                marginTop = context.getDimenPixelSize(R.dimen.pipi_dp_75)
                marginEnd = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                marginBottom = context.getDimenPixelSize(R.dimen.pipi_dp_45)
            }
            else -> {
                marginLeft = context.getDimenPixelSize(R.dimen.pipi_dp_39)
                marginTop = context.getDimenPixelSize(R.dimen.pipi_dp_63)
                marginEnd = context.getDimenPixelSize(R.dimen.pipi_dp_57)
                marginBottom = context.getDimenPixelSize(R.dimen.pipi_dp_66)
            }
        }
        cs.setMargin(com.melvalia.ydzmbz.R.id.tvTitle, ConstraintSet.START, marginLeft)
        cs.setMargin(com.melvalia.ydzmbz.R.id.tvTitle, ConstraintSet.TOP, marginTop)
        cs.setMargin(com.melvalia.ydzmbz.R.id.tvTitle, ConstraintSet.END, marginEnd)
        cs.setMargin(com.melvalia.ydzmbz.R.id.tvTitle, ConstraintSet.BOTTOM, marginBottom)
        // Applying the set writes the new margins back into the container's children.
        cs.applyTo(clContainer)
        // Indexes with dayIndex - 1 because dayIndex runs from 1 to 6 while the label list runs
        // from 0 to 5.
        tvTitle.text = weekdayLabels[dayIndex - 1]
        tvTitle.requestLayout()
    }

}
