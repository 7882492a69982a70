package com.dalritro.pipi.wallpaper.widget

import android.os.Looper
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.io.File
import java.time.Duration

/** "My widgets" (v1) lists the widgets the server holds for this user. */
@RunWith(RobolectricTestRunner::class)
class MyWidgetActTest {

    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(File("stubs/server/data"), 0)
        System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.baseUrl())
        // MainApplication binds the pet service; Robolectric connects it with a null name and binder, which
        // PetManager's connection takes as non-null: let that one fail before the screen opens
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
    }

    @Test
    fun myWidgetsListsTheServersWidgets() {
        val act = Robolectric.buildActivity(MyWidgetAct::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (act.adapter.data.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertEquals(listOf("widget-week", "widget-quick-entry"), act.adapter.data.map(WidgetBean::name))
    }
}
