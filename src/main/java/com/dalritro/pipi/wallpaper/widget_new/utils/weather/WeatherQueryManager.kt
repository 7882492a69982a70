/*
 * Schedules weather lookups for numbered queries: each submitted query is kept in pendingQueries,
 * and a java.util.Timer refreshes every query not already in flight at once and then every 30
 * minutes. A refresh marks the id active, gets the device location through LocationFetcher only
 * when the query has none, then asks WeatherFetcher for weather with the query's retry count. A
 * successful result is cached in weatherResults and passed to the query's callback on the UI
 * thread. Success or failure clears the active mark so a later refresh can run. Cancelling the
 * last query stops the timer, and the next submit starts a new one.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import unnamed.Logger
import com.blankj.utilcode.util.ThreadUtils
import unnamed.StringDecoder
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 天气查询管理器
 *
 * 管理多个查询请求，统一调度定位和天气查询，
 * 确保同一 queryId 在同一时间只处理一个请求，
 * 并支持每30分钟自动刷新所有未完成的查询以获取最新天气。
 */
class WeatherQueryManager private constructor() {
    companion object {
        @JvmField
        val LOG_TAG: String = StringDecoder.decode("")

        // 刷新间隔：30分钟
        const val REFRESH_INTERVAL_MS = 30 * 60 * 1000L

        /**
         * Created once, on first access, under a lock, so every caller shares the same maps and
         * timer.
         */
        val instance: WeatherQueryManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WeatherQueryManager()
        }
    }

    /**
     * Queries keyed by queryId; a later submit with the same id either keeps the entry or replaces
     * it.
     */
    private val pendingQueries = ConcurrentHashMap<Int, PendingQuery>()
    /**
     * Ids whose location or weather request is in flight; the timer skips them so an id is not
     * fetched twice at once from the timer.
     */
    private val activeIds = CopyOnWriteArraySet<Int>()
    /**
     * Last successful weather per id, kept across refreshes until cancelQuery removes it.
     */
    private val weatherResults = ConcurrentHashMap<Int, WeatherFetcher.LocationWeather>()
    /**
     * Null means stopped; isRefreshTimerRunning and cancelRefreshTimer depend on this.
     */
    private var refreshTimer: Timer? = null

    /**
     * retryCount is handed unchanged to WeatherFetcher.fetchWeather on each refresh.
     */
    data class PendingQuery(
        val queryId: Int,
        var location: LocationBean?,
        val retryCount: Int = 1,
        val callback: WeatherCallback
    )

    interface WeatherCallback {
        fun onWeatherFetched(queryId: Int, weather: WeatherFetcher.LocationWeather)
    }

    /**
     * 判断定时器是否正在运行
     */
    fun isRefreshTimerRunning(): Boolean {
        return refreshTimer != null
    }

    /**
     * 1. 获取位置
     */
    private fun requestLocationForQuery(queryId: Int) {
        Logger.logWarn(LOG_TAG, StringDecoder.decode("") + queryId + StringDecoder.decode(""))
        val query = pendingQueries[queryId]
        if (query == null) {
            removeActiveId(queryId)
            return
        }

        val appContext = MainApplication.getInstance().applicationContext
        val locationFetcher = LocationFetcher(appContext)

        // The callback receives a Result; a failed or empty result ends this refresh by clearing
        // the active mark without notifying.
        locationFetcher.requestLocation { locationResult ->
            val location = locationResult.getOrNull()

            when {
                location != null -> {
                    Logger.logWarn(LOG_TAG, StringDecoder.decode("") + queryId + StringDecoder.decode("") + location)
                    // The found location is passed on but not saved on the query, so a query
                    // submitted without a location is located again on every refresh.
                    fetchWeatherForQuery(queryId, location)
                }
                else -> {
                    Logger.logWarn(LOG_TAG, StringDecoder.decode("") + queryId + StringDecoder.decode(""))
                    removeActiveId(queryId)
                }
            }
        }
    }

    /**
     * 2. 获取天气
     */
    private fun fetchWeatherForQuery(queryId: Int, location: LocationBean? = null) {
        Logger.logWarn(LOG_TAG, StringDecoder.decode("") + queryId + StringDecoder.decode(""))
        val query = pendingQueries[queryId]
        if (query == null) {
            removeActiveId(queryId)
            return
        }

        val appContext = MainApplication.getInstance().applicationContext
        val weatherFetcher = WeatherFetcher(appContext)

        // A freshly located position takes priority over the one stored on the query.
        val locationToUse = location ?: query.location
        if (locationToUse == null) {
            Logger.logWarn(LOG_TAG, StringDecoder.decode("") + queryId + StringDecoder.decode(""))
            removeActiveId(queryId)
            return
        }

        val actualRetryCount = query.retryCount
        weatherFetcher.fetchWeather(locationToUse, actualRetryCount) { weatherResult ->
            val weather = weatherResult.getOrNull()

            when {
                weather != null -> {
                    Logger.logWarn(LOG_TAG, StringDecoder.decode("") + queryId + StringDecoder.decode("") + weather)
                    // The cache is written before the UI-thread hop, so getWeatherResult can see
                    // the value before the callback runs.
                    weatherResults[queryId] = weather
                    ThreadUtils.runOnUiThread { notifyWeatherResult(queryId, weather) }
                }
                else -> {
                    Logger.logWarn(LOG_TAG, StringDecoder.decode("") + query.queryId + StringDecoder.decode(""))
                }
            }
            // 完成请求后移除活跃ID
            removeActiveId(queryId)
        }
    }

    /**
     * 移除活跃ID
     */
    private fun removeActiveId(queryId: Int) {
        activeIds.remove(queryId)
    }

    /**
     * 4. 查询结果
     */
    private fun notifyWeatherResult(queryId: Int, weather: WeatherFetcher.LocationWeather) {
        // Looked up again because the query may have been cancelled while the fetch or the
        // UI-thread post was pending; then no callback is made.
        val query = pendingQueries[queryId]
        if (query != null) {
            query.callback.onWeatherFetched(queryId, weather)
        }
    }

    /**
     * 启动刷新定时器
     */
    private fun startRefreshTimer() {
        // 如果定时器已经存在并且正在运行，取消它
        if (refreshTimer != null) {
            cancelRefreshTimer()
        }

        // 创建新的定时器
        refreshTimer = Timer()
        // Delay 0 runs the first refresh at once on the timer's own thread, then repeats every
        // 1,800,000 ms, measured from each run's start.
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                refreshPendingQueries()
            }
        }, 0, REFRESH_INTERVAL_MS)
        Logger.logWarn(LOG_TAG, StringDecoder.decode(""))
    }

    /**
     * 取消刷新定时器
     */
    private fun cancelRefreshTimer() {
        // Cancel stops future runs but does not stop requests already started; nulling lets the
        // next submit start a fresh timer.
        refreshTimer?.cancel()
        refreshTimer = null
        Logger.logWarn(LOG_TAG, StringDecoder.decode(""))
    }

    /**
     * 刷新所有待处理的查询
     * 跳过正在处理的不应当重复请求
     */
    private fun refreshPendingQueries() {
        // The ConcurrentHashMap key enumeration tolerates submits and cancels during iteration
        // without throwing.
        val keys = pendingQueries.keys()
        while (keys.hasMoreElements()) {
            val queryId = keys.nextElement()
            // 如果已经在处理中则不重复请求
            if (activeIds.contains(queryId) || pendingQueries[queryId] == null) continue
            // 重新开始查询
            refreshQuery(queryId)
        }
    }


    /**
     * 刷新特定查询
     */
    private fun refreshQuery(queryId: Int) {
        Logger.logWarn(LOG_TAG, StringDecoder.decode("") + queryId + StringDecoder.decode(""))
        val query = pendingQueries[queryId] ?: return

        // Marked before dispatch so a timer tick arriving mid-request skips this id.
        activeIds.add(queryId)

        if (query.location != null) {
            // 经纬度已存在不需要定位请求重新天气数据
            fetchWeatherForQuery(queryId)
        } else {
           requestLocationForQuery(queryId)
        }
    }

    /**
     * 提交天气查询请求
     *
     * @param queryId          请求标识
     * @param location         如果已有经纬度可直接传递，否则为空
     * @param retryCount       重试次数
     * @param callback         回调
     */
    fun submitQuery(
        queryId: Int,
        location: LocationBean?,
        @IntRange(from = 1, to = 15) retryCount: Int = 1,
        callback: WeatherCallback
    ) {
        // 相同的queryId存在需要重新刷新
        val existingQuery = pendingQueries[queryId]
        if (existingQuery != null) {
            // Uses LocationBean equality; when it matches, the old entry with its original
            // callback and retryCount stays and the new ones are dropped.
            if (existingQuery.location == location) {
                Logger.logWarn(LOG_TAG, StringDecoder.decode("") + queryId)
            } else {
                Logger.logWarn(LOG_TAG, StringDecoder.decode("") + queryId + StringDecoder.decode("") + (location == null) + StringDecoder.decode("") + retryCount + StringDecoder.decode("") + location)
                val query = PendingQuery(
                    queryId = queryId,
                    location = location,
                    retryCount = retryCount,
                    callback = callback
                )
                pendingQueries[queryId] = query
            }
        } else {
            Logger.logWarn(LOG_TAG, StringDecoder.decode("") + queryId + StringDecoder.decode("") + (location == null) + StringDecoder.decode("") + retryCount + StringDecoder.decode("") + location)
            // 存储查询请求
            val query = PendingQuery(
                queryId = queryId,
                location = location,
                retryCount = retryCount,
                callback = callback
            )
            pendingQueries[queryId] = query
        }

        // 开始刷新定时器(Timer被取消，或者是真正没有被运行的时候才重置定时器)
        if (pendingQueries.isNotEmpty() && !isRefreshTimerRunning()) {
            // After the put the map is never empty, so this branch runs only when the timer is
            // stopped; its immediate first run refreshes this query too.
            startRefreshTimer()
        } else {
            // With the timer already running, the new or unchanged query is refreshed now instead
            // of waiting up to 30 minutes.
            refreshQuery(queryId)
        }
    }

    fun getWeatherResult(queryId: Int): WeatherFetcher.LocationWeather? {
        return weatherResults[queryId]
    }

    /**
     * 取消天气查询请求
     *
     * @param queryId 请求标识
     */
    fun cancelQuery(queryId: Int) {
        Logger.logWarn(LOG_TAG, StringDecoder.decode("") + queryId)
        // The active mark is left in place; an in-flight request finishes, clears it and reaches
        // no callback.
        pendingQueries.remove(queryId)
        weatherResults.remove(queryId)

        // 如果没有待处理的查询，停止刷新定时器
        if (pendingQueries.isEmpty() && isRefreshTimerRunning()) {
            // Stopping here means an empty manager does no background work until the next
            // submitQuery.
            cancelRefreshTimer()
        }
    }
}
