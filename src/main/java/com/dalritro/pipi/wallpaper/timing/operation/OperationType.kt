package com.dalritro.pipi.wallpaper.timing.operation

import android.app.AlarmManager

/**
 * The operation contents fetched on a timer: [id] goes with the alarm's broadcast to
 * NotificationWidgetsBroadcast, [requestCode] keeps one pending alarm per type, [interval] (ms) is
 * the time to the next fetch.
 */
enum class OperationType(val id: Int, val requestCode: Int, val interval: Long) {
    brandNewWallpapers(0, 300, AlarmManager.INTERVAL_DAY),
    timeWidgets(1, 301, AlarmManager.INTERVAL_DAY),
    iconTimeWidgets(2, 302, AlarmManager.INTERVAL_DAY),
    dailyRecommendation(3, 303, AlarmManager.INTERVAL_DAY)
}
