package com.dalritro.pipi.wallpaper.notification.operate

import android.content.Intent
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppContextHolder
import unnamed.ChannelConfig
import unnamed.StringDecoder

/** Tapping the wallpaper notification's background sends its broadcast, which opens the app at its launch page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class OperateNotificationBroadcastTest {

    @Test
    fun backgroundTapOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.initChannel(app, ChannelConfig.Builder().setType(1).build()) // as MainApplication starts the app's context
        OperateNotificationBroadcast().onReceive(app, Intent().putExtra(StringDecoder.decode(""), PendingIntentEnum.LayoutBackground.id))

        val page = shadowOf(app).nextStartedActivity
        assertEquals(MyLauncherActivity::class.java.name, page.component?.className)
        assertTrue(page.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
