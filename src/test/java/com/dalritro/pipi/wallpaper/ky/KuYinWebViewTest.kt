package com.dalritro.pipi.wallpaper.ky

import android.app.Activity
import android.view.KeyEvent
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KuYinWebViewTest {

    /** The view builds (a web view has no background drawable), and one press of Back (its key down and key up) goes back one page. */
    @Test
    fun backPressGoesBackOnePage() {
        val view = KuYinWebView<Any>(Robolectric.buildActivity(Activity::class.java).setup().get())
        val web = view.findViewById<WebView>(R.id.mWebView)
        listOf("https://a.test/1", "https://a.test/2", "https://a.test/3").forEach(shadowOf(web)::pushEntryToHistory)
        view.onUnhandledKeyEvent(view, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        view.onUnhandledKeyEvent(view, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(1, shadowOf(web).goBackInvocations)
    }
}
