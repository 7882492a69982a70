/*
 * Keeps an in-memory cache of four kinds of fetched operation data and re-fetches them on exact
 * wake-up alarms. refreshAll asks shouldSchedule about each type and calls the matching fetch
 * method. Each fetch sends an ApiClient request, and both its success and failure callbacks re-arm
 * that type's alarm through scheduleAlarm, which fires a broadcast to NotificationWidgetsBroadcast
 * carrying the type's id. lastRunTimes holds a success time or 0 after a failure, and
 * shouldSchedule treats 0 or a null cached field as a reason to fetch again.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject
import unnamed.AppSdk as AppContext

object OperationScheduler {

    /**
     * Returns the object itself, so callers using instance and callers using the object name share
     * the same state.
     */
    val instance: OperationScheduler get() = this

    /**
     * Has no entry for a type until its first callback, holds milliseconds on success and 0 after
     * a failure.
     */
    private val lastRunTimes = mutableMapOf<OperationType, Long>()

    /**
     * Each cache field is null until a response parses, and is set back to null when a later
     * response is null or does not parse.
     */
    private var brandNewWallpapersInfo: BrandNewWallpapersInfo? = null
    private var timeWidgetsInfo: TimeWidgetsInfo? = null
    private var dailyRecommendationInfo: BrandNewWallpapersInfo? = null

    private var iconTimeWidgetsInfo: TimeWidgetsInfo? = null

    /**
     * The per-type requestCode keeps each type's PendingIntent distinct, and FLAG_UPDATE_CURRENT
     * refreshes the extras when the same intent is built again, so scheduleAlarm's cancel matches
     * the alarm set earlier for that type.
     */
    private fun createPendingIntent(operationType: OperationType): PendingIntent {
        val broadcastIntent = Intent().apply {
            action = AppContext.getApplication().packageName + StringDecoder.decode("")
            putExtra(
                StringDecoder.decode(""),
                operationType.id
            )

            // setClass makes the broadcast explicit, so it reaches only
            // NotificationWidgetsBroadcast.
            setClass(AppContext.getAppContext(), NotificationWidgetsBroadcast::class.java)
        }

        return PendingIntent.getBroadcast(
            AppContext.getAppContext(),
            operationType.requestCode,
            broadcastIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    // 数据为空或上次请求失败（记录为0）时需要重新请求
    private fun shouldSchedule(operationType: OperationType): Boolean {
        // While RemoteConfigLoader.isSuccess is true, this returns false for every type, so
        // refreshAll fetches nothing.
        if (RemoteConfigLoader.isSuccess) return false
        val lastRunTime = lastRunTimes[operationType]
        return when (operationType) {
            // Example: cached data with no lastRunTimes entry gives false, null data gives true,
            // and a 0 left by a failure gives true even when old data is still cached.
            OperationType.brandNewWallpapers -> brandNewWallpapersInfo == null || (lastRunTime != null && lastRunTime == 0L)
            OperationType.timeWidgets -> timeWidgetsInfo == null || (lastRunTime != null && lastRunTime == 0L)
            OperationType.dailyRecommendation -> dailyRecommendationInfo == null || (lastRunTime != null && lastRunTime == 0L)
            OperationType.iconTimeWidgets -> iconTimeWidgetsInfo == null || (lastRunTime != null && lastRunTime == 0L)
            else -> true
        }
    }

    /**
     * The fetches are asynchronous, so the up to four requests started here can run at the same
     * time and finish in any order.
     */
    fun refreshAll() {
        if (shouldSchedule(OperationType.brandNewWallpapers)) {
            fetchBrandNewWallpapers()
        }

        if (shouldSchedule(OperationType.timeWidgets)) {
            fetchTimeWidgets()
        }

        if (shouldSchedule(OperationType.iconTimeWidgets)) {
            fetchIconTimeWidgets()
        }

        if (shouldSchedule(OperationType.dailyRecommendation)) {
            fetchDailyRecommendation()
        }
    }

    // 核心的定时调度方法
    fun scheduleAlarm(operationType: OperationType) {
        // The interval is added to wall-clock milliseconds, so an interval of 3600000 sets the
        // trigger one hour from now.
        val triggerTime = System.currentTimeMillis() + operationType.interval
        val alarmManager = AppContext.getApplication().getSystemService(
            StringDecoder.decode(
                ""
            )
        ) as AlarmManager
        // 先取消，再设置定时任务
        val pendingIntent = createPendingIntent(operationType)
        alarmManager.cancel(pendingIntent)
        // API 23+ uses setExactAndAllowWhileIdle so the alarm can fire during Doze, API 19–22 uses
        // setExact, and older releases use plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerTime, pendingIntent
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(
                AlarmManager.RTC_WAKEUP,
                triggerTime, pendingIntent
            )
        } else {
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                triggerTime, pendingIntent
            )
        }
    }

    fun fetchBrandNewWallpapers() {
        val requestData = JSONObject()
        // The request type here is 0, while fetchTimeWidgets sends 1 and fetchIconTimeWidgets
        // sends 2.
        requestData.put(StringDecoder.decode(""), 0)
        val apiClient = ApiClient()
        apiClient.requestData(requestData, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // The time is recorded before parsing, so a response that does not parse still
                // counts as a success. After that, only the null cache field makes shouldSchedule
                // fetch again.
                lastRunTimes[OperationType.brandNewWallpapers] = System.currentTimeMillis()
                scheduleAlarm(OperationType.brandNewWallpapers)

                brandNewWallpapersInfo = response?.let {
                    GsonUtils.fromJson<BrandNewWallpapersInfo>(
                        it.optString(
                            StringDecoder.decode("")
                        ), BrandNewWallpapersInfo::class.java
                    )
                }
                brandNewWallpapersInfo?.let { data ->
                    val displayWallpapers = ArrayList<WallpaperItem>()
                    displayWallpapers.addAll(data.wps)
                    Tag.printLog(StringDecoder.decode(""))
                    // Missing bgUrl or bgColor is passed as an empty string. The wallpapers are
                    // copied into a new list first.
                    WallpaperNotifier.showWallpapers(displayWallpapers, data.bgUrl ?: "", data.bgColor ?: "")
                }
            }

            override fun onFailure(response: JSONObject?) {
                // Storing 0 makes shouldSchedule return true for this type on the next refreshAll.
                lastRunTimes.put(OperationType.brandNewWallpapers, 0)
                scheduleAlarm(OperationType.brandNewWallpapers)
                Tag.printLog(StringDecoder.decode(""))
            }
        })
    }

    fun fetchIconTimeWidgets() {
        val requestData = JSONObject()
        requestData.put(StringDecoder.decode(""), 2)
        ApiClient().requestDataWithType(requestData, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // The alarm is re-armed before parsing, so the cycle continues even if the body
                // does not parse.
                scheduleAlarm(OperationType.iconTimeWidgets)
                iconTimeWidgetsInfo = response?.let {
                    GsonUtils.fromJson<TimeWidgetsInfo>(
                        it.optString(
                            StringDecoder.decode("")
                        ), TimeWidgetsInfo::class.java
                    )
                }
                // This local shadows the object's timeWidgetsInfo field. It is parsed again from
                // the response and is only saved to IconWidgetsStore. The field itself is not
                // touched here.
                val timeWidgetsInfo = response?.let {
                    GsonUtils.fromJson<TimeWidgetsInfo>(
                        it.optString(
                            StringDecoder.decode("")
                        ), TimeWidgetsInfo::class.java
                    )
                }
                if (timeWidgetsInfo != null) {
                    // The time is stored only when parsing succeeds. Otherwise the earlier entry
                    // stays, which may be a 0 from a failure or no entry at all.
                    lastRunTimes.put(OperationType.iconTimeWidgets, System.currentTimeMillis())
                    IconWidgetsStore.saveIconWidgetsInfo(timeWidgetsInfo)
                }
            }

            override fun onFailure(response: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                lastRunTimes.put(OperationType.iconTimeWidgets, 0)
            }
        })
    }

    fun fetchTimeWidgets() {
        val requestData = JSONObject()
        requestData.put(StringDecoder.decode(""), 1)
        ApiClient().requestDataWithType(requestData, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                // This assignment sets the object's field, because the shadowing local is declared
                // only on the next statement.
                timeWidgetsInfo = response?.let {
                    GsonUtils.fromJson<TimeWidgetsInfo>(
                        it.optString(
                            StringDecoder.decode("")
                        ), TimeWidgetsInfo::class.java
                    )
                }
                val timeWidgetsInfo = response?.let {
                    GsonUtils.fromJson<TimeWidgetsInfo>(
                        it.optString(
                            StringDecoder.decode("")
                        ), TimeWidgetsInfo::class.java
                    )
                }
                if (timeWidgetsInfo != null) {
                    lastRunTimes.put(OperationType.timeWidgets, System.currentTimeMillis())
                    // The saved value is the local parse, not the field assigned above.
                    TimeWidgetsStore.saveTimeWidgetsInfo(timeWidgetsInfo)
                }
            }

            override fun onFailure(response: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                lastRunTimes.put(OperationType.timeWidgets, 0)
            }
        })
    }

    fun fetchDailyRecommendation() {
        // The request takes no body, unlike the other three fetches.
        ApiClient().requestDailyRecommendation(object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                lastRunTimes.put(OperationType.dailyRecommendation, System.currentTimeMillis())
                scheduleAlarm(OperationType.dailyRecommendation)
                dailyRecommendationInfo = response?.let {
                    GsonUtils.fromJson<BrandNewWallpapersInfo>(
                        it.optString(
                            StringDecoder.decode("")
                        ), BrandNewWallpapersInfo::class.java
                    )
                }

                // The callback returns early when nothing parsed. The success time and the alarm
                // are already set by then.
                val recommendationInfo = dailyRecommendationInfo ?: return
                val data1 = ArrayList<WallpaperItem>()
                data1.addAll(recommendationInfo.wps)
                DailyRecommender.showRecommendations(data1)
            }

            override fun onFailure(response: JSONObject?) {
                scheduleAlarm(OperationType.dailyRecommendation)
                // As in the other failure callbacks, 0 flags this type for a fetch on the next
                // refreshAll.
                lastRunTimes.put(OperationType.dailyRecommendation, 0)
            }
        })
    }

}
