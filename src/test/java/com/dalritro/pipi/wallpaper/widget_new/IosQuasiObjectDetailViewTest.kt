/*
 * Builds the detail view of the Super_iOS_QuasiObject_46 super widget on a bare FragmentActivity,
 * with the app's services started. It then compares the view's month bar with
 * WidgetUtils.getMonthProgress; the !! fails the test if the factory returns no view for that
 * code.
 */
package com.dalritro.pipi.wallpaper.widget_new

import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import unnamed.WidgetUtils
import unnamed.WidgetViewFactory

/** The iOS quasi-object super widget's detail view shows how far the month has gone on its month bar. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class IosQuasiObjectDetailViewTest {

    @Test
    fun showsTheMonthsProgress() {
        StartServices.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = WidgetViewFactory.createDetailView(activity, WidgetInfoBean(widgetCode = WidgetType.Super_iOS_QuasiObject_46.code))!!
        val bar = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        // toInt drops the fraction, so a month progress of 48.7 is expected as a bar progress of
        // 48.
        assertEquals(WidgetUtils.getMonthProgress().toInt(), bar.progress)
    }
}
