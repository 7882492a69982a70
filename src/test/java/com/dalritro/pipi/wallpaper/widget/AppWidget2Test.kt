package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Environment
import android.widget.ProgressBar
import android.widget.RemoteViews
import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowStatFs

/** The v1 providers update their widgets by provider; the system passes that on to each widget of the provider. */
@Implements(AppWidgetManager::class)
class ProviderWideAppWidgetManager : ShadowAppWidgetManager() {
    @Implementation
    protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) {
        getAppWidgetIds(provider).forEach { updateAppWidget(it, views) }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, /* MainApplication stops in DeviceStatusMonitor on hidden service names */ shadows = [ProviderWideAppWidgetManager::class])
class AppWidget2Test {

    @Test
    fun addedWidgetShowsStorageAndModelAndOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        MyAppWidgetHelper.attachApplication(app)
        // 100 blocks, 25 of them free: 75% used
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 25, 25)
        val manager = shadowOf(AppWidgetManager.getInstance(app))

        val id = manager.createWidget(AppWidget2::class.java, R.layout.app_widget2)

        val view = manager.getViewFor(id)
        assertEquals(75, view.findViewById<ProgressBar>(R.id.pbStorage).progress)
        assertEquals(" " + MyAppWidgetHelper.getDeviceModel(),
            view.findViewById<android.widget.TextView>(R.id.tvModel).text.toString()
                .removePrefix(com.blankj.utilcode.util.DeviceUtils.getManufacturer()))
        view.findViewById<android.view.View>(R.id.rootView).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MyLauncherActivity::class.java.name, started.component?.className)
    }
}
