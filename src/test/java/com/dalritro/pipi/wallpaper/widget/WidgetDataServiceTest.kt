package com.dalritro.pipi.wallpaper.widget

import com.blankj.utilcode.util.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.ContentServerRule
import server.idleUntil
import unnamed.QuickEntryWidgetData
import unnamed.WeekWidgetData

/** The widget data service, while it runs, fills the week and quick-entry widgets' data from the content server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class WidgetDataServiceTest {

    @get:Rule
    val server = ContentServerRule()

    @After
    fun clearPrefs() {
        WeekWidgetData.timeWidgetsInfo = null
    }

    @Test
    fun runningServiceFetchesWeekAndQuickEntryData() {
        Utils.init(RuntimeEnvironment.getApplication())
        // the widgets' data holders are objects: another test of this JVM may have filled them
        WeekWidgetData.timeWidgetsInfo = null
        QuickEntryWidgetData.count = 0
        val service = Robolectric.buildService(WidgetDataService::class.java).create()
        try {
            idleUntil { WeekWidgetData.timeWidgetsInfo != null && QuickEntryWidgetData.count > 0 }
        } finally {
            service.destroy()
        }
        assertEquals("words-of-the-day", WeekWidgetData.timeWidgetsInfo?.copywritingContent)
        assertEquals(3, QuickEntryWidgetData.count)
        assertEquals(server.server.baseUrl() + "/files/w1.png", QuickEntryWidgetData.wallpapers[0].imgUrl)
    }
}
