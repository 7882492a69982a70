/*
 * Tests WebViewActivity with Robolectric's WebView shadow, which loads nothing. The first test
 * calls start with the application context and reads the recorded intent. It requires
 * FLAG_ACTIVITY_NEW_TASK, builds the activity from that intent, checks a URL was loaded and checks
 * that Back finishes it. The second test drives the activity's WebViewClient by hand. A sub-frame
 * image answers 404 and then the page finishes. The no-network view must stay GONE.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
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
        // Robolectric records the intent instead of launching it, so this reads what start asked
        // for.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        // A nonzero bitwise AND means the flag is set.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(com.dalritro.pipi.wallpaper.R.id.seahorseWebview)
        // This shows only that loadUrl was called; the URL itself is not checked.
        assertNotNull(shadowOf(webView).lastLoadedUrl)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** An image of the page answering 404 leaves the loaded page on screen, without the no-network overlay. */
    @Test
    fun subResourceHttpErrorShowsNoOverlay() {
        // Built without an intent, since only the client's error handling is under test.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(com.dalritro.pipi.wallpaper.R.id.seahorseWebview)
        // The shadow returns the client the activity installed, so calls below go straight to the
        // activity's code.
        val client = shadowOf(webView).webViewClient
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://page.test/icon.png")
            // A request that is not for the main frame is what makes this a sub-resource error
            // rather than a failed page.
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // This response has status 404, reason "Not Found", no headers and a null body.
        client.onReceivedHttpError(webView, image, WebResourceResponse("image/png", null, 404, "Not Found", emptyMap(), null))
        // The error comes before the page finishes, so the check sees the state after the whole
        // load.
        client.onPageFinished(webView, "https://page.test/")
        assertEquals(View.GONE, activity.findViewById<View>(com.dalritro.pipi.wallpaper.R.id.clNoNetRoot).visibility)
    }
}
