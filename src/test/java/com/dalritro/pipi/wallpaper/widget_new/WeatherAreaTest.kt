package com.dalritro.pipi.wallpaper.widget_new

import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomAreaView
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import unnamed.WidgetConfigEntity
import unnamed.WidgetViewFactory

/** A weather clock with no chosen place asks for the default city's weather, and its edit panel's area shows and keeps that place. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WeatherAreaTest {

    /** The area a new weather clock's editor offers (the config has no location yet). */
    private fun newClocksArea() = WidgetViewFactory.createEditProvider(WidgetConfigEntity().apply { widgetCode = WidgetType.XPanel_Dial_Vintage.code })!!
        .getEditConfigs().filterIsInstance<EditConfig.CustomAreaWeather>().single()

    @Test
    fun defaultPlaceIsTheCityNotTheEquator() {
        StartServices.start()
        // the default city (its name is hidden) at 30.572269 N, 104.066541 E
        assertEquals(30.572269, newClocksArea().locationBean.latitude, 1e-6)
    }

    @Test
    fun areaKeepsTheConfigsPlaceWhenNoLocationIsAsked() {
        StartServices.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val area = newClocksArea()
        val view = CustomAreaView(activity)
        var kept: LocationBean? = null
        // as WidgetDetailConfigLayout listens: the place goes to the editor, which fetches its weather
        view.listener = object : CustomAreaView.OnLocationSelectedListener {
            override fun onLocationSelected(locationBean: LocationBean, isDefault: Boolean) { kept = locationBean }
        }
        // the remote config reads as loaded (RemoteConfigLoader.isSuccess), so no location is asked for
        view.bindWeather(area)
        assertEquals(area.locationBean, kept)
    }
}
