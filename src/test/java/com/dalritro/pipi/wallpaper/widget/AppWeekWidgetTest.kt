package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/**
 * A v1 week widget added to the desktop is drawn by the remote views its code names. The codes are hidden
 * (all ""), so every v1 code reaches the first kind, the date widget (RemoteViewsFactory.createForCode).
 */
@RunWith(RobolectricTestRunner::class)
class AppWeekWidgetTest {

    @Test
    fun addedWeekWidgetShowsTodaysDate() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(AppWidgetManager.getInstance(app))

        val id = manager.createWidget(AppWeekWidget::class.java, R.layout.layout_widget_katongtiantianquan_42_1)

        val now = Calendar.getInstance()
        assertEquals("${now.get(Calendar.MONTH) + 1}.${now.get(Calendar.DAY_OF_MONTH)}",
            manager.getViewFor(id).findViewById<TextView>(R.id.month).text.toString())
    }
}
