/*
 * Runs as a started, never-bound Android service whose work is handled by a broadcast receiver. On
 * creation it starts a foreground service and registers that receiver on the application context
 * for two actions. Each matching broadcast first calls AirpodsManager.reset(). It then passes the
 * connected BluetoothDevice, or calls ensureInit(), on the value that reset() returns. onDestroy
 * unregisters the same receiver from the same application object.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Application
import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.StringDecoder

class AirpodsService : Service() {
    /**
     * A single instance is kept so that onDestroy unregisters exactly the object that onCreate
     * registered.
     */
    private val receiver = BluetoothConnectReceiver()

    inner class BluetoothConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a null action ends the handling with no effect.
            when (intent?.action ?: return) {
                StringDecoder.decode("") -> {
                    // If the first action arrives without a BluetoothDevice extra, the broadcast
                    // is ignored and reset() is not called.
                    val device = intent.getParcelableExtra<BluetoothDevice>(StringDecoder.decode("")) ?: return
                    AirpodsManager.reset().onDeviceConnected(device)
                }

                StringDecoder.decode("") -> {
                    AirpodsManager.reset().ensureInit()
                }
            }

        }

    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
        val application: Application = MainApplication.getCachedInstance()
        // The receiver is registered on the application, not on this service, so it must be
        // unregistered from that same object; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        application.registerReceiver(receiver, IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        })
        Tag.printLog(StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        MainApplication.getCachedInstance().unregisterReceiver(receiver)
        Tag.printLog(StringDecoder.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
