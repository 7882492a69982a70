/*
 * Singleton that stores one AirpodsConfig as JSON in PrefsHolder. It keeps AirpodsService running
 * only while a config with a non-empty widgetCode exists: saving starts the service, and clearing
 * stops it through ensureInit. onDeviceConnected records the device and, if a config is present,
 * launches MyLauncherActivity in a new task.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import unnamed.PrefsHolder
import unnamed.StringDecoder

/**
 * AirPods 连接弹窗：保存用户选的样式与名称（AirpodsConfig），有配置时运行 AirpodsService 监听蓝牙连接，
 * 设备连上时打开应用显示弹窗
 */
class AirpodsManager private constructor() {

    /** 最近一次连上的设备 */
    private var connectedDevice: BluetoothDevice? = null

    fun getConfig(): AirpodsConfig {
        val json = PrefsHolder.prefs().getString(KEY_CONFIG)
        if (json.isNullOrEmpty()) return AirpodsConfig()
        // Missing, empty or unparsable JSON, or a null parse result, gives a fresh AirpodsConfig,
        // so this method never returns null.
        return runCatching { GsonUtils.fromJson(json, AirpodsConfig::class.java) }.getOrNull() ?: AirpodsConfig()
    }

    fun hasSavedConfig(): Boolean = getConfig().widgetCode.isNotEmpty()

    fun saveConfig(config: AirpodsConfig) {
        PrefsHolder.prefs().put(KEY_CONFIG, GsonUtils.toJson(config))
        startIfConfigured()
    }

    fun clearConfig() {
        PrefsHolder.prefs().remove(KEY_CONFIG)
        ensureInit()
    }

    /** 有配置时启动监听服务 */
    fun startIfConfigured() {
        if (!hasSavedConfig()) return
        val context = MainApplication.getCachedInstance()
        // Failures from startService are swallowed, for example when the system refuses a service
        // start from the background.
        runCatching { context.startService(Intent(context, AirpodsService::class.java)) }
    }

    /** 蓝牙状态变化后按配置启动或停止监听服务 */
    fun ensureInit() {
        if (hasSavedConfig()) {
            startIfConfigured()
        } else {
            val context = MainApplication.getCachedInstance()
            context.stopService(Intent(context, AirpodsService::class.java))
        }
    }

    fun onDeviceConnected(device: BluetoothDevice) {
        connectedDevice = device
        if (!hasSavedConfig()) return
        val context = MainApplication.getCachedInstance()
        val intent = Intent(context, MyLauncherActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), true)
        // The application context is not an Activity, so this flag is required to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        private val KEY_CONFIG: String = StringDecoder.decode("")

        /**
         * by lazy is synchronized by default, so getInstance and reset share one instance across
         * threads.
         */
        private val lazyInstance by lazy { AirpodsManager() }

        @JvmStatic
        fun getInstance(): AirpodsManager = lazyInstance

        /** 清除上次连接的设备，返回管理器 */
        @JvmStatic
        fun reset(): AirpodsManager = lazyInstance.apply { connectedDevice = null }
    }
}
