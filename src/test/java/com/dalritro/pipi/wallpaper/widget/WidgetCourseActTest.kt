/*
 * Builds the tutorial activity and sets both base addresses on the instance before any lifecycle
 * call. It then runs setup and reads the URL the shadow web view last loaded, which must be the
 * online one.
 */
package com.dalritro.pipi.wallpaper.widget

import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The widget tutorial opens its page in a web view. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WidgetCourseActTest {

    @Test
    fun releaseBuildLoadsTheLivePage() {
        val services = StartServices.register()
        RuntimeEnvironment.getApplication()
        services()
        // the page addresses are hidden strings: stand-in addresses tell the two apart
        val controller = Robolectric.buildActivity(WidgetCourseAct::class.java)
        // Set through controller.get() before setup(), because setup runs create, start and
        // resume, and the page is loaded during those calls.
        controller.get().onlineBaseUrl = "https://live.test/"
        controller.get().offlineBaseUrl = "https://staging.test/"
        val act = controller.setup().get()
        assertEquals("https://live.test/", shadowOf(act.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
    }
}
