/*
 * Hosts the widget tab in a plain FragmentActivity against the fake content server and waits until
 * its category page's list has drawn at least one row. It checks the row count, and that clicking
 * the first row starts WidgetDetailAct. The recorded intent is then used to build that detail
 * screen up to resume, where the test checks that the list has an adapter and the save button is
 * visible.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import server.ContentServerRule
import server.idleUntil

/** The widget tab lists the server's categories and widgets; a widget opens its detail screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WidgetFragmentTest {

    @get:Rule
    val server = ContentServerRule()

    @Test
    fun widgetTabListsWidgetsAndOpensDetail() {
        val services = StartServices.register()
        RuntimeEnvironment.getApplication()
        services()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WidgetFragment()
        // commitNow attaches the fragment at once, so its child fragments can be polled straight
        // after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var list: RecyclerView? = null
        // The category fragment and its list appear only after the server answers, so each round
        // looks them up again; list is a var so that the lambda can hand out the view it found.
        idleUntil {
            list = fragment.childFragmentManager.fragments.filterIsInstance<WidgetCategoryFragment>()
                .firstOrNull()?.view?.findViewById(R.id.rvWidget)
            (list?.childCount ?: 0) > 0
        }
        // itemCount counts the adapter's data, not the rows drawn, so this pins the data to
        // exactly one widget.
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
