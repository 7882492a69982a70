package com.dalritro.pipi.wallpaper.widget_new

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.io.File
import java.time.Duration

/** The widget tab lists the server's categories and widgets; a widget opens its detail screen. */
@RunWith(RobolectricTestRunner::class)
class WidgetFragmentTest {

    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(File("stubs/server/data"), 0)
        System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.baseUrl())
        // MainApplication binds the pet service; Robolectric connects it with a null name and binder, which
        // PetManager's connection takes as non-null: let that one fail before the widget tab opens
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @Test
    fun widgetTabListsWidgetsAndOpensDetail() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WidgetFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var list: RecyclerView? = null
        idleUntil {
            list = fragment.childFragmentManager.fragments.filterIsInstance<WidgetCategoryFragment>()
                .firstOrNull()?.view?.findViewById(R.id.rvWidget)
            (list?.childCount ?: 0) > 0
        }
        assertEquals(1, list!!.adapter!!.itemCount)

        list!!.getChildAt(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(WidgetDetailAct::class.java.name, detail.component?.className)

        // not made visible: once attached, its edit panel inflates SpecialEffectsSelectView, which stops on a
        // hidden colour (Color.parseColor(""), SpecialEffectsSelectView.kt:42)
        val screen = Robolectric.buildActivity(WidgetDetailAct::class.java, detail).create().start().resume().get()
        assertNotNull(screen.findViewById<RecyclerView>(R.id.rcvList).adapter)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.abSaveToMyWidget).visibility)
    }
}
