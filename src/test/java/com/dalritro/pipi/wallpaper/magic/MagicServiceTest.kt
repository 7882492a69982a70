package com.dalritro.pipi.wallpaper.magic

import android.opengl.GLSurfaceView
import android.view.MotionEvent
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.MagicRenderer
import java.util.concurrent.CountDownLatch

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

    /** A drag's point reaches the renderer as it was, though the system reuses the event once the engine returns. */
    @Test
    fun dragPointReachesTheRenderer() {
        val engine = Robolectric.setupService(MagicService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        val renderer = field(engine, "renderer") as MagicRenderer
        val gate = CountDownLatch(1)
        (field(engine, "surfaceView") as GLSurfaceView).queueEvent { gate.await() } // the GL thread is busy until the engine has returned
        val move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100f, 200f, 0)
        engine.onTouchEvent(move)
        move.setLocation(0f, 0f)
        gate.countDown()

        val particles = field(renderer, "particles") as List<*>
        val end = System.currentTimeMillis() + 5_000
        while (particles.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(listOf(100f, 200f), particles.map { field(it!!, "x") } + particles.map { field(it!!, "y") })
    }

    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
}
