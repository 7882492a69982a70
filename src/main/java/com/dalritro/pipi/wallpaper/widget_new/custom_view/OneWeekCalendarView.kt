/*
 * Shows seven day numbers of the current week in a ConstraintLayout, colors them, and moves an
 * arrow image under the column whose number equals today's day of month. The constructor inflates
 * the layout and, when attributes are given, reads colors, text sizes, the arrow image and the
 * arrow size, then applies them through the same public setters a caller would use. It then calls
 * highlightToday, which resets every cell to weekDayTextColor before giving today's cell
 * todayTextColor. Title views are looked up by resource names built at runtime, so the layout must
 * hold an id for each suffix 1 to 7.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.StringDecoder
import unnamed.WidgetUtils
import java.util.Calendar

class OneWeekCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Kept after init so highlightToday can return every day cell to this color before recoloring
     * today's cell.
     */
    private var weekDayTextColor = Color.BLACK
    private var todayTextColor = Color.BLACK

    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_calendar_one_week, this)

        // Without attrs, the layout's own colors, sizes and arrow stay, and both color fields
        // remain black.
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.OneWeekCalendarView)
            // Values are read by raw index into the styleable array, so each number must match the
            // attribute order of R.styleable.OneWeekCalendarView.
            val weekDayTitleTextColor = typedArray.getColor(6, Color.BLACK)
            weekDayTextColor = typedArray.getColor(4, Color.BLACK)
            // Read after weekDayTextColor so that an unset today color falls back to the regular
            // day color.
            todayTextColor = typedArray.getColor(3, weekDayTextColor)
            val weekDayTextSize = typedArray.getDimensionPixelSize(5, context.getDimenPixelSize(R.dimen.pipi_dp_11))
            val weekDayTitleTextSize = typedArray.getDimensionPixelSize(7, context.getDimenPixelSize(R.dimen.pipi_dp_12))
            val arrowRes = typedArray.getResourceId(0, R.mipmap.bg_super_widget_marquee_46_1_arrow)
            val arrowWidth = typedArray.getDimensionPixelSize(2, context.getDimenPixelSize(R.dimen.pipi_dp_30))
            val arrowHeight = typedArray.getDimensionPixelSize(1, context.getDimenPixelSize(R.dimen.pipi_dp_22))
            findViewById<ImageView>(R.id.ivArrow).apply {
                // The params object is assigned back so the view requests a new layout with the
                // changed size.
                val layoutParams = this.layoutParams
                layoutParams.width = arrowWidth
                layoutParams.height = arrowHeight
                this.layoutParams = layoutParams
            }


            setWeekDayTextColor(weekDayTextColor)
            setWeekDayTitleTextColor(weekDayTitleTextColor)
            setWeekDayTextSize(weekDayTextSize)
            setWeekDayTitleTextSize(weekDayTitleTextSize)
            setArrow(arrowRes)

            // Recycled only after the last read; typedArray must not be touched after this.
            typedArray.recycle()
        }

        // 设置当前时间并高亮显示今天的日期
        highlightToday()
    }

    fun setArrow(resId: Int) {
        findViewById<ImageView>(R.id.ivArrow).setImageResource(resId)
    }

    /**
     * Sets one color on all seven day cells; highlightToday relies on this to clear the color left
     * on an earlier today cell.
     */
    fun setWeekDayTextColor(color: Int) {
        findViewById<TextView>(R.id.tvMonday).setTextColor(color)
        findViewById<TextView>(R.id.tvTuesday).setTextColor(color)
        findViewById<TextView>(R.id.tvWednesday).setTextColor(color)
        findViewById<TextView>(R.id.tvThursday).setTextColor(color)
        findViewById<TextView>(R.id.tvFirday).setTextColor(color)
        findViewById<TextView>(R.id.tvSaturday).setTextColor(color)
        findViewById<TextView>(R.id.tvSunday).setTextColor(color)
    }

    /**
     * The size is taken as pixels, matching the getDimensionPixelSize values passed in from init.
     */
    fun setWeekDayTextSize(size: Int) {
        findViewById<TextView>(R.id.tvMonday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        findViewById<TextView>(R.id.tvTuesday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        findViewById<TextView>(R.id.tvWednesday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        findViewById<TextView>(R.id.tvThursday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        findViewById<TextView>(R.id.tvFirday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        findViewById<TextView>(R.id.tvSaturday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        findViewById<TextView>(R.id.tvSunday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun setWeekDayTitleTextColor(color: Int) {
        // Each title id is looked up by a decoded name prefix plus i for 1 to 7; getIdentifier
        // returns 0 when no resource has that name.
        for (i in 1..7) {
            findViewById<TextView>(
                context.resources.getIdentifier(
                    "${StringDecoder.decode("")}$i",
                    StringDecoder.decode(""),
                    context.packageName
                )
            ).setTextColor(color)
        }
    }

    /**
     * Same lookup as setWeekDayTitleTextColor, with the size in pixels.
     */
    fun setWeekDayTitleTextSize(size: Int) {
        for (i in 1..7) {
            findViewById<TextView>(
                context.resources.getIdentifier(
                    "${StringDecoder.decode("")}$i",
                    StringDecoder.decode(""),
                    context.packageName
                )
            ).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }

    fun highlightToday() {
        // Only the day of month is compared, as a string, so month and year play no part in the
        // match.
        val todayDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()

        val days = WidgetUtils.getWeekDays()

        // Runs before the loop so a cell highlighted on an earlier call loses its highlight.
        setWeekDayTextColor(weekDayTextColor)
        days.forEachIndexed { index, date ->
            // 日期数组从周日开始
            val viewId = when (index) {
                // Index 0, and any index above 6, falls through to tvSunday.
                1 -> R.id.tvMonday
                2 -> R.id.tvTuesday
                3 -> R.id.tvWednesday
                4 -> R.id.tvThursday
                5 -> R.id.tvFirday
                6 -> R.id.tvSaturday
                else -> R.id.tvSunday
            }
            val textView = findViewById<TextView>(viewId)
            textView.text = date.toString()
            // Example: today is the 15th and days[3] is 15, so tvWednesday gets todayTextColor and
            // the arrow moves under title 4. If no entry matches, the arrow keeps its earlier
            // constraints.
            if (date.toString() == todayDate) {
                textView.setTextColor(todayTextColor)
                // Title names are 1-based while index is 0-based, so index + 1 selects the title
                // in the same column.
                val viewIndex = context.resources.getIdentifier(
                    "${StringDecoder.decode("")}${(index + 1)}",
                    StringDecoder.decode(""),
                    context.packageName
                )

                // Cloning the current constraints means only the arrow's connections change when
                // applied.
                val constraintSet = ConstraintSet()
                val constraintLayout = findViewById<ConstraintLayout>(R.id.cl1)
                constraintSet.clone(constraintLayout)
                // Tying both START and END to the title centers the arrow horizontally on that
                // column.
                constraintSet.connect(
                    R.id.ivArrow,
                    ConstraintSet.START,
                    viewIndex,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    R.id.ivArrow,
                    ConstraintSet.END,
                    viewIndex,
                    ConstraintSet.END
                )
                // TOP goes to the title's BOTTOM, which places the arrow just below it.
                constraintSet.connect(
                    R.id.ivArrow,
                    ConstraintSet.TOP,
                    viewIndex,
                    ConstraintSet.BOTTOM
                )
                constraintSet.applyTo(constraintLayout)

            }
        }
    }
}
