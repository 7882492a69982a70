package com.dalritro.pipi.wallpaper.push

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.StringDecoder

/**
 * A tapped push notification opens the page its message names: the launcher hands the notification's intent,
 * which carries the message's data, to openTargetPage. (The launcher's own check that the intent came from a push
 * reads a flag kept under the same hidden key as the data, so the test hands the intent over itself.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class PushNotificationCustomManagerTest {

    @Test
    fun pushDataOpensItsTargetPage() {
        val data = JSONObject().put("targetPage", 3).put("copywritingContent", "x").toString()
        val fromNotification = Intent().putExtra(StringDecoder.decode(""), data) // as setContentPendingIntent puts it
        val launcher = Robolectric.buildActivity(FragmentActivity::class.java, fromNotification).setup().get()

        PushNotificationCustomManager.openTargetPage(launcher, launcher.intent)
        val page = shadowOf(launcher).nextStartedActivity
        assertEquals(TransparentActivity::class.java.name, page.component?.className)
        assertTrue(page.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        Robolectric.buildActivity(TransparentActivity::class.java, page).setup()
    }
}
