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
import server.dragWhileTheGlThreadWaits
import server.field
import server.particles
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

        assertEquals(1, particles(renderer).size)
        assertEquals(true, field(renderer, "touching"))
    }

    /** A drag's point reaches the renderer as it was, though the system reuses the event once the engine returns. */
    @Test
    fun dragPointReachesTheRenderer() {
        val engine = Robolectric.setupService(MagicService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        val renderer = field(engine, "renderer") as MagicRenderer
        dragWhileTheGlThreadWaits(field(engine, "surfaceView") as GLSurfaceView) { engine.onTouchEvent(it) }

        val particles = particles(renderer)
        assertEquals(listOf(100f, 200f), particles.map { field(it!!, "x") } + particles.map { field(it!!, "y") })
    }
}
