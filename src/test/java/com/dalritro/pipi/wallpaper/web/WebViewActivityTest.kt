package com.dalritro.pipi.wallpaper.web

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewActivityTest {

    /** Opened from outside an activity, the page gets a task of its own, loads its page, and Back leaves it. */
    @Test
    fun opensLoadsAndGoesBack() {
        val app = RuntimeEnvironment.getApplication()
        WebViewActivity.start(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(com.dalritro.pipi.wallpaper.R.id.seahorseWebview)
        assertNotNull(shadowOf(webView).lastLoadedUrl)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
