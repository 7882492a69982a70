/*
 * Keeps home-screen widgets in step with their database rows and draws each one through a cached
 * adapter. initialize runs once per process. It deletes rows whose id is no longer on screen,
 * attaches a LiveData observer to each remaining row and binds it, then draws a default view for
 * on-screen ids that have no row. Provider callbacks reach onWidgetsUpdate, removeWidgets and
 * onReceive, which share the widgetInstances and desktopObservers maps keyed by widget id.
 * Observers call updateWidget when their row emits; it creates and starts an adapter the first
 * time and rebinds it every time.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctLiveData
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.Logger
import unnamed.BaseWidgetProvider as BaseWidgetAdapter
import unnamed.LayoutSelectingWidget
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUpdateParams

@Suppress("PrivatePropertyName")
object NewAppWidgetManager {

    private val logTag: String = StringDecoder.decode("")

    /**
     * Adapters cached by widget id. Entries are created and started in updateWidget and are
     * stopped and removed in removeWidgets, so each id holds at most one running adapter.
     */
    private val widgetInstances: MutableMap<Int, BaseWidgetAdapter> = ArrayMap()
    // Live Data Observers Management
    private val desktopObservers = androidx.collection.ArrayMap<Int, LiveDataObserver>()

    /**
     * Keeps the exact observer instance passed to observeForever so the same one can be handed to
     * removeObserver. observeForever has no lifecycle owner, so the observer stays active until
     * detachObserver is called.
     */
    data class LiveDataObserver(
        val liveData: LiveData<WidgetUpdateParams>,
        val observer: androidx.lifecycle.Observer<WidgetUpdateParams>
    ) {
        fun attachObserver() = liveData.observeForever(observer)
        fun detachObserver() = liveData.removeObserver(observer)
    }

    /**
     * Set only at the very end of initialize, so a call that throws part way leaves it false and a
     * later call runs the whole sync again.
     */
    private var initialized = false

    /**
     * 状态监听器
     * 使用懒加载模式，添加同步锁确保线程安全
     */
    private val deviceStatusMonitor: DeviceStatusMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DeviceStatusMonitor()
    }

    /**
     * startService can throw, for example IllegalStateException when the app is in the background
     * on API 26 and above. If starting WidgetService throws, this catch also skips the step
     * service start.
     */
    private fun startServices(context: Context) {
        try {
            context.startService(Intent(context, WidgetService::class.java))
            startStepService(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startStepService(context: Context) {
        try {
            context.startService(Intent(context, StepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Not wrapped in try. It is called from removeWidgets only once no widget rows remain.
     */
    private fun stopServices(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    @JvmStatic
    fun startDeviceMonitoring() {
        deviceStatusMonitor.refreshDeviceStatus()
    }

    /**
     * Unified core update method
     */
    private fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: Int
    ) {
        // Returns silently when either the widget row or its config row is missing, so such a
        // widget keeps whatever it last showed.
        val widgetParams =
            AppWidgetDatabase.getInstance().getWidgetDao().findWidget(widgetId) ?: return
        val configEntity =
            AppWidgetDatabase.getInstance().getWidgetConfigDao().getById(widgetParams.configId)
                ?: return

        // getOrPut runs the factory and start() only for an id not yet cached. Later calls reuse
        // the running adapter and only rebind it, with params and config freshly read from the
        // database.
        val adapter = widgetInstances.getOrPut(widgetId) {
            BaseWidgetAdapter.WidgetAdapterFactory.create(context, widgetParams, configEntity).apply { start() }
        }
        Tag.printLog(StringDecoder.decode("") + adapter, logTag)
        adapter.bindWidget(context, appWidgetManager, widgetParams, configEntity)
    }

    /**
     * 监听桌面小部件数据变化
     */
    private fun listenDesktopAppWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
        // Main widget data observer
        desktopObservers[widgetId]?.detachObserver()
        desktopObservers.remove(widgetId)
        // The DAO stream goes through distinctLiveData. The observer below also ignores null
        // emissions and emissions whose widgetId differs from the watched id.
        var liveData =
            AppWidgetDatabase.getInstance().getWidgetDao().observeWidget(widgetId)
                .distinctLiveData()
        // Declared before the observer so the lambda can capture it for logging. It is assigned
        // right after the observer is built.
        var liveDataObserver: LiveDataObserver? = null

        val observer = androidx.lifecycle.Observer<WidgetUpdateParams> {
            if (it == null) {
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""))
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + widgetId + StringDecoder.decode("") + liveDataObserver)
                return@Observer
            }
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""))
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + it.widgetId + StringDecoder.decode("") + widgetId + StringDecoder.decode("") + liveDataObserver)
            // A matching emission triggers updateWidget, which re-reads both rows itself rather
            // than using the emitted value.
            if (it.widgetId == widgetId) {
                updateWidget(context, appWidgetManager, widgetId)
            }
        }
        liveDataObserver = LiveDataObserver(liveData, observer)
        Logger.logDebug(logTag, StringDecoder.decode(""))
        Logger.logDebug(logTag, StringDecoder.decode("") + widgetId + StringDecoder.decode("") + liveDataObserver)
        // observeForever asserts it runs on the main thread, so listenDesktopAppWidget must be
        // called from it.
        liveDataObserver.attachObserver()

        desktopObservers[widgetId] = liveDataObserver
    }

    /**
     * Redraws only widgets whose code is in the list below and that already have a cached adapter;
     * the widgetInstances lookup acts as that guard. configId is not read here.
     */
    fun refreshWidget(context: Context, widgetCode: String, widgetId: Int, configId: Int) {
        val needRefreshWidgetCodes = listOf(
            WidgetType.Creativity_Fan1_22.code, WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code, WidgetType.Creativity_Record1_22.code,
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Picture_Shake_Avatar_22.code,
            WidgetType.Picture_Scroll_42.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code
        )
        if (widgetCode !in needRefreshWidgetCodes) return

        val adapter = widgetInstances[widgetId] ?: return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateWidget(context, appWidgetManager, widgetId)
    }

    fun requestPinWidget(context: Context, configEntity: WidgetConfigEntity): Boolean {
        val appWidgetManager =
            AppWidgetManager.getInstance(MainApplication.getCachedInstance())
        // requestPinAppWidget exists only from API 26, and the launcher may still not support it.
        // false tells the caller that no pin request was made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !appWidgetManager.isRequestPinAppWidgetSupported) return false
        // The config's category string picks the provider class. Any category not matched falls
        // through to AppWidget22Provider.
        val providerClass: Class<*> = when (configEntity.widgetCategory) {
            StringDecoder.decode("") -> AppWidget12Provider::class.java
            StringDecoder.decode("") -> AppWidget21Provider::class.java
            StringDecoder.decode("") -> AppWidget42Provider::class.java
            StringDecoder.decode("") -> AppWidget44Provider::class.java
            StringDecoder.decode("") -> AppWidget46Provider::class.java
            else -> AppWidget22Provider::class.java
        }
        val componentName = ComponentName(context, providerClass)
        // The launcher sends this broadcast when the pin succeeds, with the config name and
        // primary id attached as extras.
        val successCallback = Intent(context, PinAppWidgetReceiver::class.java).apply {
            putExtra(StringDecoder.decode(""), configEntity.widgetName)
            putExtra(StringDecoder.decode(""), configEntity.primaryId)
            action = StringDecoder.decode("")
        }

        // The fixed request code 20000 with FLAG_UPDATE_CURRENT means every pin request shares one
        // PendingIntent whose extras are replaced. If requests overlap, only the latest config's
        // extras are delivered.
        appWidgetManager.requestPinAppWidget(
            componentName,
            null,
            PendingIntent.getBroadcast(context,
                20000,
                successCallback, PendingIntent.FLAG_UPDATE_CURRENT)
        )

        return true
    }

    /**
     * Inserts a row tying widgetId to configId, stamped with the current time, but only when that
     * config exists.
     */
    fun saveWidget(configId: Int, widgetId: Int) {
        val config = AppWidgetDatabase.getInstance().getWidgetConfigDao().getById(configId)
            ?: return
        val params = WidgetUpdateParams(widgetId, configId, System.currentTimeMillis())
        AppWidgetDatabase.getInstance().getWidgetDao().insert(params)
    }

    /**
     * For each id: deletes its row, detaches and drops its observer, and stops and drops its
     * cached adapter.
     */
    fun removeWidgets(context: Context, widgetIds: IntArray) {
        for (widgetId in widgetIds) {
            val widgetParams =
                AppWidgetDatabase.getInstance().getWidgetDao().findWidget(widgetId) ?: return
            AppWidgetDatabase.getInstance().getWidgetDao().deleteWidget(widgetParams)

            // Remove from observers
            desktopObservers[widgetId]?.detachObserver()
            desktopObservers.remove(widgetId)

            // Remove from instances
            widgetInstances.remove(widgetId)?.stop()
        }

        // Services are stopped only when the table is empty after the deletions, so any remaining
        // widget of any size keeps them running.
        val widgetsRemainingCount =
            AppWidgetDatabase.getInstance().getWidgetDao().getAll().size
        if (widgetsRemainingCount == 0) {
            stopServices(context)
        }
    }

    /**
     * Returns true in every case; saving the row is its only work, and context is not used.
     */
    fun addWidget(context: Context, configEntity: WidgetConfigEntity, widgetId: Int): Boolean {
        saveWidget(configEntity.primaryId, widgetId)
        return true
    }

    /**
     * Each id gets a fresh observer that replaces any earlier one. Services are started on every
     * call, even when appWidgetIds is null or empty.
     */
    fun onWidgetsUpdate(
        context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?
    ) {
        context ?: return
        appWidgetManager ?: return
        appWidgetIds?.forEach { listenDesktopAppWidget(context, appWidgetManager, it) }
        startServices(context)
    }

    /**
     * 完成一些初始化操作：
     * 同步数据库与桌面上的小部件，并刷新小部件视图
     */
    fun initialize(context: Context) {
        if (initialized) return

        // Device-status receivers are registered before the sync, and only on the first successful
        // pass.
        deviceStatusMonitor.registerReceivers(context)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        // 从数据库中获取所有的桌面小部件数据
        val widgetParamsList =
            AppWidgetDatabase.getInstance().getWidgetDao().getAll()
        Logger.logDebug(logTag, StringDecoder.decode(""))
        Logger.logDebug(logTag, StringDecoder.decode("") + widgetParamsList.asSequence().map { it.widgetId }.joinToString(StringDecoder.decode("")))

        // Collects the on-screen ids from all six providers into one flat list, used to decide
        // which rows are stale.
        val storeWidgetIdsList = mutableListOf<Int>()
        // 用 AppWidgetManager 获取各 AppWidgetProvider 在桌面上的 widgetIds
        val providersIdsMap = mapOf(
            AppWidget12Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget12Provider::class.java)
            ),
            AppWidget21Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget21Provider::class.java)
            ),
            AppWidget22Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget22Provider::class.java)
            ),
            AppWidget42Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget42Provider::class.java)
            ),
            AppWidget44Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget44Provider::class.java)
            ),
            AppWidget46Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget46Provider::class.java)
            ),
        )
        providersIdsMap.keys.forEach {
            val boundWidgetIdArray = providersIdsMap[it] ?: return@forEach
            storeWidgetIdsList.addAll(boundWidgetIdArray.toList())
        }
        Logger.logDebug(logTag, StringDecoder.decode(""))
        Logger.logDebug(logTag, StringDecoder.decode("") + storeWidgetIdsList.joinToString(StringDecoder.decode("")))
        // Example: with rows for ids 5 and 9 and only 5 on screen, the row for 9 is deleted here,
        // then 5 is observed and bound below.
        run stop@{
            val unregisterWidgetParamsList = mutableListOf<WidgetUpdateParams>()
            widgetParamsList.forEach { widgetUpdateParams ->
                // 如果Provider里面存在该组件，则不删除，否则删除
                if (!storeWidgetIdsList.contains(widgetUpdateParams.widgetId))
                    unregisterWidgetParamsList.add(widgetUpdateParams)
            }

            // 删除桌面上已不存在的小部件数据
            unregisterWidgetParamsList.forEach {
                AppWidgetDatabase.getInstance().getWidgetDao().deleteWidget(it)
            }
            Logger.logDebug(logTag, StringDecoder.decode("") + unregisterWidgetParamsList.asSequence().map { it.widgetId }.joinToString(StringDecoder.decode("")))
        }
        // 在数据库中获取过删除无效数据后的结果来强制更新小部件视图
        val updateWidgetParamsList =
            AppWidgetDatabase.getInstance().getWidgetDao().getAll()
        updateWidgetParamsList.forEach {
            this@NewAppWidgetManager.listenDesktopAppWidget(context, appWidgetManager, it.widgetId)
            this@NewAppWidgetManager.updateWidget(context, appWidgetManager, it.widgetId)
        }
        /**
         * 为桌面上存在、但数据库中没有记录的小部件刷新默认视图
         */
        providersIdsMap@ for (providerClass in providersIdsMap.keys) {
            val widgetIds = providersIdsMap[providerClass] ?: continue
            val widgetCode: String =
                when (providerClass) {
                    AppWidget12Provider::class.java -> StringDecoder.decode("")
                    AppWidget21Provider::class.java -> StringDecoder.decode("")
                    AppWidget22Provider::class.java -> StringDecoder.decode("")
                    AppWidget42Provider::class.java -> StringDecoder.decode("")
                    AppWidget44Provider::class.java -> StringDecoder.decode("")
                    else -> ""
                }
            if (widgetCode.isEmpty()) continue@providersIdsMap
            refreshDefaultAppWidget(context, widgetCode, updateWidgetParamsList, widgetIds)
        }
        // 其它配置
        AirpodsManager.getInstance().startIfConfigured()
        startStepService(context)
        initialized = true
    }

    /**
     * @param persistConfigList 数据库中已保存的组件数据
     * @param widgetIds 桌面上该 Provider 的组件 id
     */
    private fun refreshDefaultAppWidget(
        context: Context, widgetCode: String,
        persistConfigList: List<WidgetUpdateParams>,
        widgetIds: IntArray
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(context)

        /**
         * 找出桌面上存在但数据库中没有记录的组件，用默认配置刷新视图
         */
        val penetrateWidgetIdsMap = persistConfigList.associateBy { it.widgetId }
        // Example: widgetIds [3, 7] with a stored row only for 7 gives [3]. Id 3 is then observed
        // and drawn with a config built from the widget code alone.
        val reAddWidgetIds =
            widgetIds.filter { penetrateWidgetIdsMap[it] == null }
        Logger.logDebug(logTag, StringDecoder.decode("") + widgetCode + StringDecoder.decode("") + reAddWidgetIds.asSequence().map { it.toString() }.joinToString(StringDecoder.decode("")))
        val configEntity = WidgetConfigEntity(
            widgetCategory = widgetCode
        )
        val systemTimeMillis = System.currentTimeMillis()

        reAddWidgetIds.forEach { widgetID ->
            val widgetParams = WidgetUpdateParams(
                widgetId = widgetID,
                configId = configEntity.primaryId,
                createdAt = systemTimeMillis
            )
            this@NewAppWidgetManager.listenDesktopAppWidget(context, appWidgetManager, widgetParams.widgetId)
            // A throwaway LayoutSelectingWidget is started, bound and stopped in one pass and is
            // never cached. onReceive therefore has no adapter for these ids until updateWidget
            // runs for them.
            val adapter = LayoutSelectingWidget(widgetID, configEntity)
            adapter.start()
            adapter.bindWidget(context, appWidgetManager, widgetParams, configEntity)
            adapter.stop()
        }
    }

    /**
     * Hands out a copy, so callers can't change the monitor's own settings through it.
     */
    fun getDeviceStatus(): StorageSettings = deviceStatusMonitor.copyStorageSettings()

    fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives 0. An intent is dropped when no adapter is cached for its id.
        val widgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        widgetInstances[widgetId]?.receive(context, intent)
    }

    /**
     * Starts both services when the first widget of a provider is enabled.
     */
    fun onEnabled(context: Context) {
        startServices(context)
    }

    fun onDisabled(context: Context) {
    }

    /**
     * The query runs on ThreadUtils' IO pool, and ThreadUtils delivers onSuccess on the main
     * thread. There, only widgets that already have a cached adapter are redrawn; failure and
     * cancel are ignored.
     */
    fun loadWidgetsInBackground(context: Context) {
        // 在 IO 线程中加载数据，完成后刷新已存在的小部件
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetUpdateParams>>() {
            override fun doInBackground(): List<WidgetUpdateParams> {
                // Passes the two widget codes to getByIds, then fetches the widget rows whose
                // config id matches a returned config's primaryId.
                val configCodeList = listOf(
                    WidgetType.Super_QuasiObject_46.code,
                    WidgetType.Super_Gossip_46.code
                )
                val configEntityList =
                    AppWidgetDatabase.getInstance().getWidgetConfigDao().getByIds(configCodeList)
                return AppWidgetDatabase.getInstance().getWidgetDao()
                    .findByIds(configEntityList.map { it.primaryId })
            }

            override fun onSuccess(widgetParamsList: List<WidgetUpdateParams>?) {
                widgetParamsList ?: return
                val manager = AppWidgetManager.getInstance(context)
                widgetParamsList.forEach {
                    widgetInstances[it.widgetId] ?: return@forEach
                    updateWidget(context, manager, it.widgetId)
                }
            }

            override fun onFail(t: Throwable?) {
            }

            override fun onCancel() {
            }
        })
    }

    fun isSupported(): Boolean {
        return true
    }
}
