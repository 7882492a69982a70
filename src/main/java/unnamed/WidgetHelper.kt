/*
 * Runs an hourly refresh loop on the main looper. start posts refreshTask at once; the task fires
 * both requests and then reposts itself, and stop removes it. Each successful answer is parsed and
 * written into the shared widget stores, replacing what was there. Failed requests and null parse
 * results leave the stores unchanged.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

/**
 * 小部件管理工具类: while started, fetches the data of the week and quick-entry widgets from the
 * server (the same requests as [OperationScheduler]: type 1 the day's words, type 0 the new wallpapers)
 * now and every [REFRESH_INTERVAL_MS], and keeps it in [WeekWidgetData] and [QuickEntryWidgetData].
 */
class WidgetHelper {

    /**
     * The main looper makes the task and its reschedules run on the UI thread, whichever thread
     * calls start.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val refreshTask = object : Runnable {
        override fun run() {
            fetchWeekData()
            fetchQuickEntryData()
            // The task is rescheduled once both requests are sent, not when they answer, so the
            // hour is counted from send time.
            handler.postDelayed(this, REFRESH_INTERVAL_MS)
        }
    }

    fun start() {
        // Removing first keeps repeated start calls from running two loops side by side.
        handler.removeCallbacks(refreshTask)
        handler.post(refreshTask)
    }

    fun stop() {
        handler.removeCallbacks(refreshTask)
    }

    private fun fetchWeekData() {
        val requestData = JSONObject()
        requestData.put(StringDecoder.decode(""), 1)
        ApiClient().requestDataWithType(requestData, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val info = response?.let {
                    // The answer field holds a JSON string that is parsed as TimeWidgetsInfo.
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), TimeWidgetsInfo::class.java)
                } ?: return
                WeekWidgetData.timeWidgetsInfo = info
            }

            override fun onFailure(response: JSONObject?) {
            }
        })
    }

    private fun fetchQuickEntryData() {
        val requestData = JSONObject()
        requestData.put(StringDecoder.decode(""), 0)
        ApiClient().requestData(requestData, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val info = response?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), BrandNewWallpapersInfo::class.java)
                } ?: return
                // Clearing before adding makes the list match the latest answer, and count follows
                // its size, so 6 wallpapers give a count of 6.
                QuickEntryWidgetData.wallpapers.clear()
                QuickEntryWidgetData.wallpapers.addAll(info.wps)
                QuickEntryWidgetData.count = info.wps.size
            }

            override fun onFailure(response: JSONObject?) {
            }
        })
    }

    companion object {
        /**
         * 60 × 60 × 1000 = 3,600,000 ms, which is one hour.
         */
        const val REFRESH_INTERVAL_MS = 60 * 60 * 1000L
    }
}
