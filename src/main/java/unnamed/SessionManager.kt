/*
 * recordLaunch stores today's yyyyMMdd date in SPUtils, and isSessionActive is true only while
 * that stored date equals today, so the session lapses when the date changes.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils

/** 启动开通会员页的会话：当天已展示过则视为会话中 */
object SessionManager {

    private val launchDateKey = StringDecoder.decode("")

    private fun today(): String = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd"))

    @JvmStatic
    fun isSessionActive(): Boolean = SPUtils.getInstance().getString(launchDateKey) == today()

    @JvmStatic
    fun recordLaunch() {
        SPUtils.getInstance().put(launchDateKey, today())
    }
}
