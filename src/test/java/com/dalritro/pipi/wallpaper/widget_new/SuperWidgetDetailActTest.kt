/*
 * Runs the super widget detail screen against the fake content server. A host activity starts it
 * the way the widget tab does, and the intent it recorded is used to build the screen. The test
 * waits until the container gets its first child, which must be a GossipDetailView, with the
 * loading view gone.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import server.ContentServerRule
import server.idleUntil

/** A super widget's detail screen asks the server for its widget (ApiService's postSearch) and shows the first one. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SuperWidgetDetailActTest {

    @get:Rule
    val server = ContentServerRule()

    @Test
    fun showsTheServersWidget() {
        StartServices.start()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // startWithExtras is called inside with(SuperWidgetDetailAct) so that the companion's
        // extension is in scope; the shadow host only records the intent and launches nothing.
        with(SuperWidgetDetailAct) { host.startWithExtras("Super_Gossip_46", "") } // as the widget tab starts it
        val act = Robolectric.buildActivity(SuperWidgetDetailAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val container = act.findViewById<FrameLayout>(R.id.widgetContainer)
        idleUntil { container.childCount > 0 }
        assertTrue(container.getChildAt(0) is GossipDetailView)
        assertEquals(View.GONE, act.findViewById<View>(R.id.loadingView).visibility)
    }
}
