package com.dalritro.pipi.wallpaper.home.act

import android.widget.EditText
import com.dalritro.pipi.wallpaper.R
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ContentServerRule
import server.idleUntil

/** Feedback: an empty text is not sent; a written one is posted to the server, and its answer closes the page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class SuggestActTest {
    @get:Rule
    val server = ContentServerRule()

    @After
    fun clearPrefs() = SPUtils.getInstance().clear() // the screen's hidden preference keys are all ""

    @Test
    fun aWrittenSuggestionIsSentAndClosesThePage() {
        val act = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        act.findViewById<android.view.View>(R.id.tvSuggestSubmit).performClick()
        repeat(20) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertFalse(act.isFinishing)

        act.findViewById<EditText>(R.id.edtSuggestInput).setText("more skies")
        act.findViewById<android.view.View>(R.id.tvSuggestSubmit).performClick()
        idleUntil { act.isFinishing }
        assertTrue(act.isFinishing)
    }
}
