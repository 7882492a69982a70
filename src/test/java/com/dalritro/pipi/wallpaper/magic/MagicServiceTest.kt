package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.content.ComponentName
import android.view.MotionEvent
import android.widget.FrameLayout
import org.robolectric.Shadows.shadowOf
import unnamed.MagicWallpaperHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.MagicRenderer

/**
 * The magic wallpaper as Android runs it: the engine gets its surface and sets up its GL view; a touch
 * goes through the GL thread's event queue to the renderer, which starts a copy of the material there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class MagicServiceTest {

    @Test
    fun touchReachesTheRenderer() {
        val engine = Robolectric.setupService(MagicService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        val renderer = field(engine, "renderer") as MagicRenderer
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 200f, 0))

        val particles = field(renderer, "particles") as List<*>
        val end = System.currentTimeMillis() + 5_000
        while (particles.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(1, particles.size)
        assertEquals(true, field(renderer, "touching"))
    }

    /** "Set" (the preview's set button, with the server's ad switch off): Android is asked to make the app's magic service the live wallpaper. */
    @Test
    fun setAsksForTheMagicService() {
        AdManager.adEnabled = false
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MagicWallpaperHelper.showMagicWallpaper(activity, MagicBean(), FrameLayout(activity))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(300, started.requestCode)
        val component = started.intent.extras!!.keySet().map { started.intent.extras!!.get(it) }.filterIsInstance<ComponentName>().single()
        assertEquals(MagicService::class.java.name, component.className)
    }

    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
}
