/*
 * Tracks several device readings (battery level, a brightness setting, Wi-Fi, Bluetooth and mobile
 * data state) and tells EventBus subscribers which sources changed. Each listener's register
 * method first writes the current value into the shared deviceStatus object and then subscribes,
 * so registerReceivers must run before the snapshot holds real values. Callbacks update
 * deviceStatus and pass a source key to refreshSource. refreshSource debounces the keys into
 * pendingSources, and the delayed runnable posts them as one DeviceStatusChangeEvent. Readers take
 * a copy through copyStorageSettings.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.dalritro.pipi.wallpaper.MainApplication
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceStatusChangeEvent
import unnamed.StorageSettings
import unnamed.StringDecoder
import java.lang.reflect.Method

class DeviceStatusMonitor {

    /**
     * The single mutable snapshot that every listener writes into; callers outside the class only
     * ever receive a copy of it.
     */
    private var deviceStatus: StorageSettings = StorageSettings()

    /**
     * A set, so the same key reported several times within one debounce window appears only once
     * in the posted list.
     */
    private val pendingSources = HashSet<String>()
    /**
     * Tied to the main looper, so the delayed runnable always runs on the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Lazy, so one Runnable instance exists and removeCallbacks can cancel the one posted earlier.
     * The keys are copied into a new list before the set is cleared, so the event's list is not
     * emptied afterwards.
     */
    private val runnable: Runnable by lazy {
        Runnable {
            val list = ArrayList(pendingSources)
            pendingSources.clear()
            EventBus.getDefault().post(DeviceStatusChangeEvent(list))
        }
    }

    /**
     * Maps each of four broadcast actions to its own source key; it stores nothing in deviceStatus
     * and only marks the source as changed.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                if (intent != null) {
                    when (intent.action) {
                        StringDecoder.decode("") -> {
                            refreshSource(StringDecoder.decode(""))
                        }
                        StringDecoder.decode("") -> {
                            refreshSource(StringDecoder.decode(""))
                        }
                        StringDecoder.decode("") -> {
                            refreshSource(StringDecoder.decode(""))
                        }
                        StringDecoder.decode("") -> {
                            refreshSource(StringDecoder.decode(""))
                        }
                    }
                }
            }
        }

        // Subscribes this receiver to the four actions it switches on in onReceive.
        fun register(context: Context) {
            IntentFilter().also { filter ->
                filter.addAction(StringDecoder.decode(""))
                filter.addAction(StringDecoder.decode(""))
                filter.addAction(StringDecoder.decode(""))
                filter.addAction(StringDecoder.decode(""))
                context.registerReceiver(this, filter)
            }
        }
    }

    /**
     * Turns a level and scale pair from the broadcast into a percentage, stores it, and marks the
     * battery source.
     */
    private val batteryChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                if (intent != null) {
                    if (intent.action == StringDecoder.decode("")) {

                        val i = intent.getIntExtra(StringDecoder.decode(""), 0)
                        val scale = intent.getIntExtra(StringDecoder.decode(""), 0)

                        // Integer division truncates: level 45 with scale 100 gives 45, and level
                        // 91 with scale 200 gives 45 as well.
                        val batteryLevel = i * 100 / scale

                        deviceStatus.updateCacheLimit(batteryLevel)

                        refreshSource(StringDecoder.decode(""))

                    } else {
                        // Any other action that reaches this receiver is only logged, with no
                        // state change.
                        Log.d(StringDecoder.decode(""), "${intent.action}")
                    }

                }
            }
        }

        fun register(context: Context) {
            // Seeds the stored level from the capacity property before listening, so deviceStatus
            // has a value before the first broadcast.
            val batteryManager = context.getSystemService(StringDecoder.decode("")) as BatteryManager

            val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

            deviceStatus.updateCacheLimit(batteryLevel)

            val batteryStatus = IntentFilter(StringDecoder.decode(""))

            context.registerReceiver(this, batteryStatus)
        }

    }

    /**
     * The main-looper handler makes onChange run on the main thread, the same thread that runs the
     * debounce runnable.
     */
    private val brightnessObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {

        val maxBrightness: Int

        // Looks up the maximum brightness as an integer resource by name; the result is the
        // divisor for the percentage below.
        init {
            val resources = MainApplication.getCachedInstance().applicationContext.resources
            val maxBrightnessId = resources.getIdentifier(StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""))
            maxBrightness = resources.getInteger(maxBrightnessId)
        }

        private fun currentBrightnessPercent(): Int {
            return try {
                val brightness = Settings.System.getInt(MainApplication.getCachedInstance().contentResolver, StringDecoder.decode(""))
                // Example: a setting of 128 with a maximum of 255 gives 128 / 255 * 100 = 50.2,
                // which truncates to 50. If the maximum is not positive, the raw setting is
                // returned unscaled.
                if (maxBrightness > 0) ((brightness).toFloat() / maxBrightness * 100).toInt() else brightness
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure reading the setting is reported as 0 percent.
                0
            }
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)

            val p = currentBrightnessPercent()

            deviceStatus.setPageCountAndLog(p)

            refreshSource(StringDecoder.decode(""))
        }

        fun register(context: Context) {

            val p = currentBrightnessPercent()

            deviceStatus.setPageCountAndLog(p)

            // Passing true also delivers changes for URIs below the observed one.
            context.contentResolver.registerContentObserver(
                Settings.System.getUriFor(StringDecoder.decode("")), true, this)
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                if (intent != null) {
                    if (intent.action == StringDecoder.decode("")) {
                        var shouldRefresh = false
                        // A missing extra defaults to disabled, so it is stored as false and still
                        // triggers a refresh. The transitional enabling and disabling states match
                        // no branch and are ignored.
                        when (intent.getIntExtra(StringDecoder.decode(""), WifiManager.WIFI_STATE_DISABLED)) {
                            WifiManager.WIFI_STATE_DISABLED -> {
                                shouldRefresh = true
                                deviceStatus.setAutoCleanAndLog(false)
                            }
                            WifiManager.WIFI_STATE_ENABLED -> {
                                shouldRefresh = true
                                deviceStatus.setAutoCleanAndLog(true)
                            }
                        }

                        if (shouldRefresh) {
                            refreshSource(StringDecoder.decode(""))
                        }
                    }
                }
            }
        }

        fun register(context: Context) {

            val wifiManager = context.applicationContext.getSystemService(
                StringDecoder.decode("")) as WifiManager

            // Seeds the Wi-Fi flag from the current state before any broadcast arrives.
            deviceStatus.setAutoCleanAndLog(wifiManager.isWifiEnabled)

            val filter = IntentFilter().apply {
                addAction(StringDecoder.decode(""))
            }
            context.registerReceiver(this, filter)
        }
    }

    private val blueToothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (intent.action == StringDecoder.decode("")) {
                    var shouldRefresh = false
                    // The ERROR default matches neither branch, so an intent without the extra
                    // changes nothing. Turning-on and turning-off states are skipped as well.
                    when (intent.getIntExtra(StringDecoder.decode(""),
                        BluetoothAdapter.ERROR)) {
                        BluetoothAdapter.STATE_OFF -> {
                            shouldRefresh = true
                            deviceStatus.setSyncEnabledAndLog(false)
                        }
                        BluetoothAdapter.STATE_ON -> {
                            shouldRefresh = true
                            deviceStatus.setSyncEnabledAndLog(true)
                        }
                    }
                    if (shouldRefresh) {
                        refreshSource(StringDecoder.decode(""))
                    }
                }
            }
        }

        fun register(context: Context) {
            // A device with no Bluetooth adapter is recorded as disabled.
            val bluetoothEnable = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
            deviceStatus.setSyncEnabledAndLog(bluetoothEnable)
            val filter = IntentFilter().apply {
                addAction(StringDecoder.decode(""))
            }
            context.registerReceiver(this, filter)
        }
    }

    /**
     * Seeds the mobile data flag, then re-reads it whenever the data connection reaches the
     * connected or disconnected state.
     */
    private fun listenForDataConnection(context: Context) {
        val telephonyManager = context.getSystemService(StringDecoder.decode("")) as TelephonyManager

        // Reads the mobile data switch through reflection; false when the call fails.
        val getDataEnabled: () -> Boolean = {
            try {
                val method: Method = TelephonyManager::class.java.getDeclaredMethod(StringDecoder.decode(""))
                (method.invoke(telephonyManager) as? Boolean) ?: false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        // Initial value, stored before the listener is attached.
        deviceStatus.setLogEnabledAndLog(getDataEnabled.invoke())

        telephonyManager.listen(object : PhoneStateListener() {
            override fun onDataConnectionStateChanged(state: Int) {
                super.onDataConnectionStateChanged(state)
                when (state) {
                    TelephonyManager.DATA_DISCONNECTED, TelephonyManager.DATA_CONNECTED -> {
                        val dataEnable = getDataEnabled.invoke()

                        deviceStatus.setLogEnabledAndLog(dataEnable)

                        // The false value is always stored, but a refresh is requested only when
                        // data is enabled, so switching data off by itself posts no event.
                        if (dataEnable) {
                            refreshSource(StringDecoder.decode(""))
                        }
                    }
                }
            }
        }, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)

    }

    /**
     * Requests a batch for KEY_8 through the same debounce path as the listeners.
     */
    fun refreshDeviceStatus() {
        refreshSource(KEY_8)
    }

    /**
     * Each step seeds its reading and then subscribes. A change that happens between those two
     * steps is only seen at the next callback.
     */
    fun registerReceivers(context: Context) {

        timeChangeReceiver.register(context)

        batteryChangeReceiver.register(context)

        brightnessObserver.register(context)

        wifiReceiver.register(context)

        blueToothReceiver.register(context)

        listenForDataConnection(context)
    }

    /**
     * Returns a copy so callers cannot change the monitor's live state.
     */
    fun copyStorageSettings(): StorageSettings {
        return deviceStatus.copy()
    }

    // Collects the changed sources and posts them together after a short delay.
    fun refreshSource(eventKey: String) {
        // Example: refreshSource(A) at 0 ms and refreshSource(B) at 300 ms cancel and reschedule
        // the runnable, which fires once at 800 ms and posts [A, B]. A steady stream of calls less
        // than 500 ms apart keeps delaying the event.
        pendingSources.add(eventKey)
        mainHandler.removeCallbacks(runnable)
        mainHandler.postDelayed(runnable, 500)
    }

    companion object {
        @JvmField
        val KEY_0 = StringDecoder.decode("")
        @JvmField
        val KEY_1 = StringDecoder.decode("")
        @JvmField
        val KEY_2 = StringDecoder.decode("")
        @JvmField
        val KEY_3 = StringDecoder.decode("")
        @JvmField
        val KEY_4 = StringDecoder.decode("")
        @JvmField
        val KEY_5 = StringDecoder.decode("")
        @JvmField
        val KEY_6 = StringDecoder.decode("")
        @JvmField
        val KEY_7 = StringDecoder.decode("")
        @JvmField
        val KEY_8 = StringDecoder.decode("")
    }
}
