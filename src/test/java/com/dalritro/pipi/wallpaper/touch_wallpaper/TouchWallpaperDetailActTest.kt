package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Intent
import android.opengl.GLSurfaceView
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import server.dragWhileTheGlThreadWaits
import server.field
import unnamed.TouchWallpaperManager
import java.io.File
import java.time.Duration

/** The touch wallpaper's detail page previews the wallpaper on a GL view that the user touches. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TouchWallpaperDetailActTest {

    /** A drag's point on the preview reaches the renderer as it was, though the system reuses the event once the view returns. */
    @Test
    fun dragPointReachesTheRenderer() {
        val app = StartServices.start()
        val bean = TouchWallpaperBean().apply { id = "601" }
        File(TouchWallpaperManager.getCachePath(bean.id)).apply { parentFile!!.mkdirs(); writeText("") } // its images are already here
        val intent = Intent(app, TouchWallpaperDetailAct::class.java).putExtra(TouchWallpaperDetailAct.EXTRA_BEAN, bean)
        val act = Robolectric.buildActivity(TouchWallpaperDetailAct::class.java, intent).setup().get()
        val preview = act.findViewById<FrameLayout>(R.id.glContainer).getChildAt(0) as GLSurfaceView
        dragWhileTheGlThreadWaits(preview) { preview.dispatchTouchEvent(it) }

        assertEquals(listOf(100f, 200f), touchPoint(field(act, "renderer") as TouchWallpaperRenderer))
    }

    /** A guide hidden within half a second of its start (the page is left) stays hidden and shows no more steps. */
    @Test
    fun guideHiddenEarlyStaysHidden() {
        val app = StartServices.start()
        val bean = TouchWallpaperBean().apply { id = "601" }
        File(TouchWallpaperManager.getCachePath(bean.id)).apply { parentFile!!.mkdirs(); writeText("") }
        val intent = Intent(app, TouchWallpaperDetailAct::class.java).putExtra(TouchWallpaperDetailAct.EXTRA_BEAN, bean)
        val act = Robolectric.buildActivity(TouchWallpaperDetailAct::class.java, intent).setup().get()
        val renderer = field(act, "renderer") as TouchWallpaperRenderer
        val container = act.findViewById<ViewGroup>(R.id.rlGuideAnimContainer)
        renderer.showGuide(container)
        renderer.release()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(View.GONE, container.visibility)
    }
}
