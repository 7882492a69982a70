/*
 * Fills a statistics panel under the given root view with today's step count, the month's
 * remaining days and progress, and the current month and day. Each call reads the values again.
 * Calendar.MONTH is zero-based, so the +1 turns March's 2 into 3 before the month name is looked
 * up.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import java.util.Calendar

/**
 * 步数统计数据绑定器
 * 职责：统一处理今日步数、月度数据等统计信息的绑定
 */
class StepStatsBinder {
    
    fun bindStatsViews(root: View) {
        // 今日步数
        val todaySteps: Int = TodayStepStore.getTodaySteps()
        root.findViewById<TextView>(R.id.tvTodayStep).text = todaySteps.toString()
        
        // 月度数据
        val monthLastView = root.findViewById<TextView>(R.id.tvMonthLast)
        val goalView = root.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        monthLastView.text = StringDecoder.decode("") + WidgetUtils.getRemainingDaysInMonth() + ""
        // If the progress value has a fraction, toInt drops it, so 67.8 shows as 67.
        goalView.progress = WidgetUtils.getMonthProgress().toInt()
        // 当前日期
        root.findViewById<TextView>(R.id.tvDate).text = WidgetUtils.getMonthName(TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1)+StringDecoder.decode("")+WidgetUtils.getMonthName(TimeUtils.getValueByCalendarField(Calendar.DATE))+""
    }
}
