package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DecorateController

/**
 * Tells the decoration and the text lock which app came to the front, so that they show or hide
 * their windows over it.
 */
class DecorateAccessibilityService : AccessibilityService() {

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        if (event?.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return
        val packageName = event.packageName?.toString() ?: return
        if (packageName == this.packageName) return
        DecorateController.handleSettingChanged(packageName)
        TextLockManager.handleForegroundPackage(packageName)
    }

    override fun onInterrupt() {
    }
}
