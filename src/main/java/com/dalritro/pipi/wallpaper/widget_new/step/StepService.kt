/*
 * Started service that listens to the step detector sensor, if the device has one, from onCreate
 * until onDestroy, and adds each reported step to today's total in TodayStepStore. Without a
 * sensor manager or a detector it registers nothing, and sensorManager stays null.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import unnamed.StringDecoder
import unnamed.TodayStepStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 计步服务：桌面小部件（步数、状态类）显示的今日步数由这里记下。
 * Counts the steps the step detector reports and keeps today's total in [TodayStepStore].
 */
class StepService : Service(), SensorEventListener {

    private var sensorManager: SensorManager? = null

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(SENSOR_SERVICE) as? SensorManager ?: return
        val detector = manager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) ?: return
        manager.registerListener(this, detector, SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager = manager
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor?.type != Sensor.TYPE_STEP_DETECTOR) return
        val today = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(Date())
        // A step detector event carries 1.0 per step, so each callback adds one to the count read
        // from TodayStepStore and saves the sum.
        TodayStepStore.saveSteps(today, TodayStepStore.getTodaySteps() + event.values[0].toInt())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        sensorManager = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
