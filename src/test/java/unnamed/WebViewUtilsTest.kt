/*
 * Checks that WebViewUtils.setupWebView, given the application, a fresh WebView and false, leaves
 * the view's mixed content mode at MIXED_CONTENT_NEVER_ALLOW.
 */
package unnamed

import android.webkit.WebSettings
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebViewUtilsTest {

    /** A web view set up here loads no insecure resource into a secure page. */
    @Test
    fun setupKeepsMixedContentOut() {
        // Robolectric's application is the context for both the view and the setup call.
        val app = RuntimeEnvironment.getApplication()
        val webView = WebView(app)
        WebViewUtils.setupWebView(app, webView, false)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
    }
}
