package com.dalritro.pipi.wallpaper.launcher

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.app.AlertDialog
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import com.dalritro.pipi.wallpaper.charge.ChargeAnimServices
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.lock.TextLockService
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.pet.PetService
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowAlertDialog
import server.ContentServer
import java.io.File

/**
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
        // what the system hands the long-running features' managers when MainApplication binds their services:
        // registered before the (lazily made) application starts, the services made once it exists
        val shadow = Shadow.extract<ShadowInstrumentation>(InstrumentationRegistry.getInstrumentation())
        val register = ShadowInstrumentation::class.java.getDeclaredMethod("setComponentNameAndServiceForBindServiceForIntent",
            Intent::class.java, ComponentName::class.java, IBinder::class.java).apply { isAccessible = true }
        services = listOf(PetService::class.java, ChargeAnimServices::class.java, DesktopIslandServices::class.java,
            TextLockService::class.java, DecorateService::class.java).map { cls: Class<out Service> ->
            val intent = Intent().setComponent(ComponentName("com.dalritro.pipi.wallpaper", cls.name))
            val service = cls.getDeclaredConstructor().newInstance()
            register.invoke(shadow, intent, intent.component, service.onBind(intent))
            intent to service
        }
    }

    private lateinit var services: List<Pair<Intent, Service>>

    private fun createServices() = services.forEach { (intent, service) -> ServiceController.of(service, intent).create() }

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
