/*
 * Drives the first-generation desktop widgets through Robolectric's widget manager shadow. Each
 * test binds a widget with createWidget, reads its drawn view back with getViewFor, and checks its
 * text, its storage bar or the activity a click starts. Storage is faked with ShadowStatFs, so a
 * test can change the free blocks after a widget is drawn and see whether a service or the
 * configure screen redraws it with the new value. ProviderWideAppWidgetManager stands in for the
 * shadow so that provider-wide updates reach every bound id. start runs before each test and
 * clearPrefs after it.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.push.NotificationCustomBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.google.gson.JsonSyntaxException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowStatFs
import server.idleUntil
import java.util.Date

/** The v1 providers update their widgets by provider; the system passes that on to each widget of the provider. */
@Implements(AppWidgetManager::class)
class ProviderWideAppWidgetManager : ShadowAppWidgetManager() {
    /**
     * Splits a provider-wide update into one update per bound id, which is what getViewFor reads;
     * a provider with no bound widget gets no update at all.
     */
    @Implementation
    protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) {
        getAppWidgetIds(provider).forEach { updateAppWidget(it, views) }
    }
}

/** The first-generation widgets show the device's and the calendar's state, and are drawn again when the app refreshes them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [ProviderWideAppWidgetManager::class])
class AppWidgetsTest {

    private lateinit var app: Application
    private lateinit var manager: ShadowAppWidgetManager

    /**
     * Order matters here: StartServices.register is called before the lazily created application
     * is first fetched, and the action it returns runs only once the application exists. The
     * storage stats are registered last, so every test starts with the bar at 75 unless it calls
     * freeBlocks.
     */
    @Before
    fun start() {
        val services = StartServices.register()
        app = RuntimeEnvironment.getApplication()
        services()
        manager = shadowOf(AppWidgetManager.getInstance(app))
        // 100 blocks, 25 of them free: 75% used
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 25, 25)
    }

    @After
    fun clearPrefs() {
        // the widgets' preference keys are hidden (all ""): the widget ids, the dynamic widget's bean and its ids share one
        SPUtils.getInstance().remove(Widget4DynamicWallpaperManager.widgetBeanKey)
    }

    /**
     * Progress of the storage bar in the view last drawn for id; with the 100-block total used
     * here, 50 free blocks read as 50.
     */
    private fun storageUsed(id: Int) = manager.getViewFor(id).findViewById<ProgressBar>(R.id.pbStorage).progress

    /**
     * Replaces the stats for the same directory, with free and available blocks both set to free;
     * widgets already drawn keep their old bar until something redraws them, which is what the
     * redraw tests rely on.
     */
    private fun freeBlocks(free: Int) = ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, free, free)

    @Test
    fun addedWidgetShowsStorageAndModelAndOpensTheApp() {
        val id = manager.createWidget(AppWidget2::class.java, R.layout.app_widget2)

        val view = manager.getViewFor(id)
        assertEquals(75, storageUsed(id))
        // The model line is the manufacturer, then a space and the device model; removePrefix
        // leaves the text untouched when it does not begin with the manufacturer, so the assertion
        // then fails.
        assertEquals(" " + MyAppWidgetHelper.getDeviceModel(),
            view.findViewById<TextView>(R.id.tvModel).text.toString()
                .removePrefix(com.blankj.utilcode.util.DeviceUtils.getManufacturer()))
        view.findViewById<View>(R.id.rootView).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MyLauncherActivity::class.java.name, started.component?.className)
    }

    @Test
    fun calendarWidgetsShowTodaysLunarDate() {
        // Read once, before the three widgets are drawn, so all of them are compared against the
        // same lunar text.
        val lunar = MyAppWidgetHelper.getLunarDateText()

        val clock = manager.getViewFor(manager.createWidget(AppWidget1::class.java, R.layout.app_widget1))
        assertTrue(clock.findViewById<TextView>(R.id.tvDate).text.endsWith(" $lunar"))
        val calendar = manager.getViewFor(manager.createWidget(AppWidget7::class.java, R.layout.app_widget7))
        assertEquals(lunar, calendar.findViewById<TextView>(R.id.tvAppWeightCalendar).text.toString())
        assertEquals(TimeUtils.getChineseWeek(Date()), calendar.findViewById<TextView>(R.id.tvAppWeightWeek).text.toString())
        val countdown = manager.getViewFor(manager.createWidget(AppWidget8::class.java, R.layout.app_widget8))
        assertEquals(MyAppWidgetHelper.getRemainingLunarYearDays().toString(), countdown.findViewById<TextView>(R.id.tvDay).text.toString())
    }

    @Test
    fun widgetServiceClockRedrawsTheWidgets() {
        val id = manager.createWidget(AppWidget1::class.java, R.layout.app_widget1)
        freeBlocks(50)

        // Creating the service is what starts its redraws; idleUntil waits until the bar shows the
        // new 50, and destroy sits in finally so the service stops even when the wait fails.
        val service = Robolectric.buildService(WidgetService::class.java).create()
        try {
            idleUntil { storageUsed(id) == 50 }
        } finally {
            service.destroy()
        }
        assertEquals(50, storageUsed(id))
    }

    @Test
    fun configureScreenRedrawsItsWidget() {
        val id = manager.createWidget(AppWidget1::class.java, R.layout.app_widget1)
        freeBlocks(50)

        val configure = Robolectric.buildActivity(AppWidgetConfigureActivity::class.java,
            Intent(app, AppWidgetConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        // Confirming must report RESULT_OK, finish the screen, and redraw the widget it was opened
        // for, seen here as the bar moving from 75 to 50.
        configure.findViewById<View>(R.id.add_button).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        assertTrue(configure.isFinishing)
        assertEquals(50, storageUsed(id))
    }

    @Test
    fun removingTheLastWidget9ForgetsItsId() {
        AppWidget1().onEnabled(app)
        // Snapshot of every preference after only AppWidget1 is enabled; enabling and then
        // disabling AppWidget9 must leave the whole map equal to it.
        val onlyWidget1 = SPUtils.getInstance().all
        AppWidget9().onEnabled(app)
        AppWidget9().onDisabled(app)
        assertEquals(onlyWidget1, SPUtils.getInstance().all)
    }

    @Test
    fun dynamicWallpaperWidgetShowsThePushedText() {
        Widget4DynamicWallpaperManager.updateWidgets(app, WidgetBean().apply {
            customBean = NotificationCustomBean().apply { copywritingContent = "Rain tonight" }
        })

        // the widget is drawn, then keeping its id reads the bean saved under the same (hidden) key as the id list
        assertThrows(JsonSyntaxException::class.java) {
            manager.createWidget(AppWidgetDynamicWallpaper::class.java, R.layout.layout_rv_dynamic_wallpaper_widget)
        }
        // The widget was bound before the update threw, so the provider has an id; single() fails
        // if there is none or more than one.
        val id = AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, AppWidgetDynamicWallpaper::class.java)).single()
        assertEquals("Rain tonight", manager.getViewFor(id).findViewById<TextView>(R.id.tvDes).text.toString())
        // Called here as well, before removeWidget, so the key that also holds the id list no
        // longer holds the bean when the id is removed; the @After call then finds the key already
        // gone.
        clearPrefs()
        Widget4DynamicWallpaperManager.removeWidget(id)
    }
}
