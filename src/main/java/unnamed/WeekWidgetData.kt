package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/**
 * What the week widget shows: the day's words and image, as the server gave them last (kept across
 * restarts; filled by [WidgetHelper]).
 */
object WeekWidgetData {
    private const val KEY_TIME_WIDGETS_INFO = "week_widget_time_info"

    var timeWidgetsInfo: TimeWidgetsInfo?
        get() {
            val json = SPUtils.getInstance().getString(KEY_TIME_WIDGETS_INFO)
            return if (TextUtils.isEmpty(json)) null else GsonUtils.fromJson(json, TimeWidgetsInfo::class.java)
        }
        set(value) {
            SPUtils.getInstance().put(KEY_TIME_WIDGETS_INFO, if (value == null) "" else GsonUtils.toJson(value))
        }
}
