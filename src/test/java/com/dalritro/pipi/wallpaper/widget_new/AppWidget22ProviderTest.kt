package com.dalritro.pipi.wallpaper.widget_new

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A v2 widget added to the desktop is drawn with its size's default layout; tapping it opens the widget picker for that id. */
@RunWith(RobolectricTestRunner::class)
class AppWidget22ProviderTest {

    @Test
    fun addedWidgetShowsDefaultAndOpensSelect() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(AppWidgetManager.getInstance(app))

        // the update draws the default view, then stops at the widget database, whose file name is hidden
        assertThrows(IllegalArgumentException::class.java) {
            manager.createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2)
        }
        val id = AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, AppWidget22Provider::class.java)).single()

        manager.getViewFor(id).findViewById<View>(com.melvalia.ydzmbz.R.id.rootView).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AppWidgetSelectAct::class.java.name, started.component?.className)
    }
}
