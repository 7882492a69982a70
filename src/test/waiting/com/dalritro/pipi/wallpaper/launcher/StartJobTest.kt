package com.dalritro.pipi.wallpaper.launcher

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import server.ContentServer
import java.io.File

/**
 * Waits (not in src/test/java): accepting the consent runs LauncherPresenter.initApp, which stops in
 * DeviceStatusMonitor (DeviceStatusMonitor.kt:116, a resource asked by its hidden name); opened directly,
 * MainActivity stops in TabFactory.kt:30 (a hidden ARouter path). The services' binders are StartServices.
 *
 * The start job: the launcher asks the privacy consent; accepting it runs the launch chain against the
 * content server stand-in and, through the screens the app opens on its way, reaches MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartJobTest {

    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(File("stubs/server/data"), 0)
        System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.baseUrl())
        createServices = StartServices.register()
    }

    private lateinit var createServices: () -> Unit

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
    }

    private fun idle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) }
    }

    @Test
    fun acceptingTheConsentReachesMainActivity() {
        RuntimeEnvironment.getApplication()
        createServices()
        var activity: Activity = Robolectric.buildActivity(MyLauncherActivity::class.java).setup().get()
        idle()
        val consent = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        val opened = ArrayList<String>()
        repeat(5) {
            val next: Intent = shadowOf(activity).nextStartedActivity
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return@repeat
            val name = next.component?.className ?: return@repeat
            opened.add(name)
            if (name == MainActivity::class.java.name) return@repeat
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), next).setup().get()
            idle()
        }
        assertTrue("opened: $opened", MainActivity::class.java.name in opened)
    }
}
