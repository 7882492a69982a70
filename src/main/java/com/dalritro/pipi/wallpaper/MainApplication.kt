/*
 * Application entry point that configures global SDK and app state in a fixed order.
 * attachBaseContext runs first and fills AppConfig through configureSettings. onCreate then stores
 * the singleton, turns on logging in debug, and calls initMainProcess. initMainProcess returns at
 * once in any process other than the main one. In the main process it builds the channel config,
 * then starts network, analytics, push, widgets, router and refresh-layout defaults. Two static
 * fields hold the instance: instance is set in every process, while instanceOrNull is set only
 * partway through main-process setup.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.ActivityLifecycleTracker
import unnamed.AppConfig
import unnamed.AppContextHolder
import unnamed.AppPackageHelper
import unnamed.AppStateManager
import unnamed.ChannelConfig
import unnamed.DebugConfig
import unnamed.DecorateController
import unnamed.Logger
import unnamed.NetworkConfig
import unnamed.PetManager
import unnamed.PushManager
import unnamed.RemoteConfigLoader
import unnamed.SensorsAnalyticsManager
import unnamed.StatusBarHelper
import unnamed.StringDecoder
import unnamed.UmengInitializer

/**
 * 应用入口
 */
class MainApplication : Application() {

    companion object {
        // 全局单例
        @get:JvmName("instanceValue")
        lateinit var instance: MainApplication
        /**
         * Stays null in secondary processes, because initMainProcess returns before assigning it.
         */
        var instanceOrNull: MainApplication? = null

        // the names callers reach the application by
        @JvmStatic
        fun getInstance(): MainApplication = instance

        /**
         * Nullable counterpart of getInstance(); it returns null until main-process setup reaches
         * the assignment below.
         */
        @JvmStatic
        fun instance(): MainApplication? = instanceOrNull

        @get:JvmName("cachedInstanceValue")
        val cachedInstance: MainApplication get() = instance

        @JvmStatic
        fun cachedInstance(): MainApplication = instance

        @JvmStatic
        fun getCachedInstance(): MainApplication = instance

        @JvmStatic
        fun getApplication(): MainApplication? = instanceOrNull

        /**
         * Throws if called before onCreate has set instance.
         */
        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext
    }

    /**
     * The call order matters, because several later steps depend on config, network or router
     * setup done earlier.
     */
    private fun initMainProcess() {
        // 防止多进程中也初始化
        if (AppPackageHelper.getCurrentProcessName(this) != packageName) {
            return
        }

        // Must come first; it reads instance, which onCreate assigns just before calling this
        // method.
        initHttpConfig()

        NetConfigHelper.init(this)

        RemoteConfigLoader.startTracking()

        SensorsAnalyticsManager.initSdk(this)

        MainActivityAdManage.getAdSkipped()

        PushManager.disable(this)

        UmengInitializer.preInit()

        // Set only here, so instance() and getApplication() return null to any code run by the
        // steps above.
        instanceOrNull = this

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker)

        initHeaderProvider()

        DownloadHelper.init(this)

        ChargeManager.init(this)

        DecorateController.startDecorateIfEnabled(this)

        TextLockManager.restoreLockService(this)

        StatusBarHelper.init(this)

        MyAppWidgetHelper.attachApplication(this)

        PetManager.init(this)

        DesktopIslandManager.initIsland(this)

        initCallbacks()

        initRouter()

        // The new widget manager starts only when the remote config flag reports tracking enabled
        // at launch time.
        if (RemoteConfigLoader.isTrackingEnabled()) {
            NewAppWidgetManager.initialize(applicationContext)
        }

        setupRefreshLayout()
    }

    private fun initCallbacks() {
        // The checker is registered only in debug. Its getters query RemoteConfigLoader on every
        // read, so they reflect current state rather than a snapshot.
        if (AppContextHolder.isDebug()) {
            DebugConfig.setChecker(object : DebugConfig.DebugChecker {
                override val isDebugEnabled: Boolean get() {
                    return RemoteConfigLoader.isSuccess()
                }

                override val isConfigPresent: Boolean get() {
                    return RemoteConfigLoader.isTrackingEnabled()
                }
            })
        }
    }

    private fun initHeaderProvider() {
        // Returns null while tracking is disabled, and otherwise builds a fresh report JSON on
        // each call.
        NetworkConfig.setErrorConsumer(object : NetworkConfig.ErrorConsumer {
            override fun getHeaders(): JSONObject? {
                if (!RemoteConfigLoader.isTrackingEnabled()) {
                    return null
                }
                return AppStateManager.buildReportJson()
            }
        })
    }

    private fun initRouter() {
        // ARouter's log, debug and stack-trace switches must be turned on before ARouter.init to
        // take effect.
        if (AppContextHolder.isDebug()) {
            // 打印日志
            ARouter.openLog()
            // 开启调试模式
            ARouter.openDebug()
            // 打印堆栈信息
            ARouter.printStackTrace()
        }
        ARouter.init(this)
    }

    /**
     * 配置下拉刷新和上拉加载
     */
    private fun setupRefreshLayout() {
        // These creators are called each time a SmartRefreshLayout needs a default header or
        // footer, and they build it with the application context.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { _, _ ->
            MaterialHeader(this)
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { _, _ ->
            ClassicsFooter(this)
        }
    }

    private fun initHttpConfig() {
        // The built config is handed to AppContextHolder together with the already-assigned
        // singleton.
        val config = ChannelConfig.Builder()
            .setType(1)
            .setChannelId(StringDecoder.decode(""))
            .setSecret("")
            .setAppKey(StringDecoder.decode(""))
            .setExtra("")
            .build()

        AppContextHolder.initChannel(instance, config)
    }

    /**
     * Runs before onCreate, so AppConfig is filled before any initialization reads it; the super
     * call must come first so the base context is attached.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        configureSettings()
    }

    private fun configureSettings() {
        AppConfig.setDebug(false)
        // canonicalName is null for local or anonymous classes, hence the fallback.
        AppConfig.setMainActivityClass(MainActivity::class.java.canonicalName ?: StringDecoder.decode(""))
        AppConfig.setAppId(StringDecoder.decode(""))
        AppConfig.setVersionCode(161)
        AppConfig.setChannel(StringDecoder.decode(""))
        AppConfig.setBuildType(StringDecoder.decode(""))
        AppConfig.setDeviceType(StringDecoder.decode(""))
        AppConfig.setSource("")
        AppConfig.setAgentTag("")
        AppConfig.setPartner("")
        AppConfig.setCampaign("")
        AppConfig.setSubChannel("")
        AppConfig.setUtmSource("")
        AppConfig.setReferrerId(StringDecoder.decode(""))
        AppConfig.setOaid(StringDecoder.decode(""))
        AppConfig.setAndroidId("")
        AppConfig.setImei(StringDecoder.decode(""))
        AppConfig.setMacAddress("")
        AppConfig.setSerial(StringDecoder.decode(""))
        AppConfig.setRegion(StringDecoder.decode(""))
        AppConfig.setLanguage(StringDecoder.decode(""))
    }

    override fun onCreate() {
        super.onCreate()
        // Logs a label followed by the current epoch milliseconds to mark application start.
        Tag.printLog(StringDecoder.decode("") + System.currentTimeMillis())

        if (AppContextHolder.isDebug()) {
            Logger.setEnabled(true)
        }

        // Assigned in every process, after super.onCreate and before initMainProcess, which
        // depends on it.
        instance = this

        initMainProcess()
    }
}
