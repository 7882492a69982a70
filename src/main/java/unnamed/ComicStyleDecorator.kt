package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.melvalia.ydzmbz.R
import java.util.Date

/**
 * 漫画风: draws the day (date, week day) into the widget's view.
 */
class ComicStyleDecorator {

    fun render(view: View) {
        val now = Date()
        view.findViewById<TextView>(R.id.tvDate)?.text = TimeUtils.date2String(now, StringDecoder.decode(""))
        view.findViewById<TextView>(R.id.tvWeek)?.text = TimeUtils.getChineseWeek(now)
    }
}
