/*
 * Checks that the v1 my-widgets screen fills its list from the fake content server. Services are
 * registered before the lazy application is fetched and run after it. The activity is then built
 * up to resumed, and the test waits until the adapter holds data before comparing the names in
 * order.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import server.ContentServerRule
import server.idleUntil

/** "My widgets" (v1) lists the widgets the server holds for this user. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyWidgetActTest {

    @get:Rule
    val server = ContentServerRule()

    @Test
    fun myWidgetsListsTheServersWidgets() {
        val services = StartServices.register()
        RuntimeEnvironment.getApplication()
        services()
        val act = Robolectric.buildActivity(MyWidgetAct::class.java).setup().get()
        idleUntil { act.adapter.data.isNotEmpty() }
        assertEquals(listOf("widget-week", "widget-quick-entry"), act.adapter.data.map(WidgetBean::name))
    }
}
