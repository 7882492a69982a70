package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.opengl.GLSurfaceView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.dragWhileTheGlThreadWaits
import server.field

/** The touch wallpaper as Android runs it: a touch goes through the GL thread's event queue to the renderer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class TouchWallpaperServiceTest {

    /** A drag's point reaches the renderer as it was, though the system reuses the event once the engine returns. */
    @Test
    fun dragPointReachesTheRenderer() {
        val engine = Robolectric.setupService(TouchWallpaperService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        dragWhileTheGlThreadWaits(field(engine, "surfaceView") as GLSurfaceView) { engine.onTouchEvent(it) }

        assertEquals(listOf(100f, 200f), touchPoint(field(engine, "renderer") as TouchWallpaperRenderer))
    }
}

/** The point [renderer] was last touched at, once a touch has reached it on the GL thread (at most five seconds). */
internal fun touchPoint(renderer: TouchWallpaperRenderer): List<Any?> {
    val end = System.currentTimeMillis() + 5_000
    while (field(renderer, "touching") != true && System.currentTimeMillis() < end) Thread.sleep(10)
    return listOf(field(renderer, "touchX"), field(renderer, "touchY"))
}
