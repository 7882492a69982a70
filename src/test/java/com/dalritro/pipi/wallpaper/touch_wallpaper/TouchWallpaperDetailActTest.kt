package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import unnamed.TouchWallpaperManager
import java.io.File
import java.util.concurrent.CountDownLatch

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
        val gate = CountDownLatch(1)
        preview.queueEvent { gate.await() } // the GL thread is busy until the view has returned
        val move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100f, 200f, 0)
        preview.dispatchTouchEvent(move)
        move.setLocation(0f, 0f)
        gate.countDown()

        assertEquals(listOf(100f, 200f), touchPoint(field(act, "renderer") as TouchWallpaperRenderer))
    }
}
