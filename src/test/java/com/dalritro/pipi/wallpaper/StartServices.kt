package com.dalritro.pipi.wallpaper

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import androidx.test.platform.app.InstrumentationRegistry
import com.dalritro.pipi.wallpaper.charge.ChargeAnimServices
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.lock.TextLockService
import com.dalritro.pipi.wallpaper.pet.PetService
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation

/**
 * What the system hands MainApplication's managers when they bind their long-running services (Robolectric
 * otherwise answers a bind with no component and no binder). Call before the (lazily made) application
 * starts; call the returned function once it exists to create the services.
 */
object StartServices {
    /**
     * MainApplication started as the system does it (for tests with `@LazyApplication(ON)`). SPUtils keeps one store
     * for the whole JVM, and the app's hidden keys are all "": what earlier tests left is cleared before the app reads it.
     */
    fun start(): Application {
        if (ReflectionHelpers.getStaticField<Application?>(Utils::class.java, "sApp") != null) SPUtils.getInstance().clear()
        val services = register()
        val app = RuntimeEnvironment.getApplication()
        services()
        return app
    }

    fun register(): () -> Unit {
        val shadow = Shadow.extract<ShadowInstrumentation>(InstrumentationRegistry.getInstrumentation())
        val register = ShadowInstrumentation::class.java.getDeclaredMethod("setComponentNameAndServiceForBindServiceForIntent",
            Intent::class.java, ComponentName::class.java, IBinder::class.java).apply { isAccessible = true }
        val services = listOf(PetService::class.java, ChargeAnimServices::class.java, DesktopIslandServices::class.java,
            TextLockService::class.java, DecorateService::class.java).map { cls: Class<out Service> ->
            val intent = Intent().setComponent(ComponentName("com.dalritro.pipi.wallpaper", cls.name))
            val service = cls.getDeclaredConstructor().newInstance()
            register.invoke(shadow, intent, intent.component, service.onBind(intent))
            intent to service
        }
        return { services.forEach { (intent, service) -> ServiceController.of(service, intent).create() } }
    }

    /** Creates the service and hands its binder to whoever binds it in this one process, as the system would. */
    fun bind(app: Application, cls: Class<out Service>): IBinder {
        val binder = Robolectric.buildService(cls).create().get().onBind(Intent(app, cls))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, cls), binder)
        return binder
    }
}
