package com.dalritro.pipi.wallpaper.transparent

import android.app.Application
import android.hardware.Camera
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import server.field
import unnamed.AppStateManager
import unnamed.CameraRenderer

/**
 * The transparent wallpaper as Android runs it: the service's engine gets its surface and sets up its GL
 * view with the camera renderer; when the GL thread has its surface (no GL here: the test calls the renderer
 * as that thread would) the back camera's preview streams into the wallpaper, and it is given back on pause.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class TransparentWallpaperServiceTest {

    @Test
    fun engineWithSurfaceStreamsTheCameraPreview() {
        val service = Robolectric.setupService(TransparentWallpaperService2::class.java)
        val engine = service.onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)

        val renderer = field(engine, "renderer") as CameraRenderer
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 1080, 1920)

        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
        val camera = field(renderer, "camera") as Camera
        assertTrue(shadowOf(camera).isPreviewing)

        renderer.pauseCamera()
        assertFalse(shadowOf(camera).isPreviewing)
        assertNull(field(renderer, "camera"))
    }

    /** Setting the transparent wallpaper is for VIP users: a user without VIP is sent to the VIP page instead. */
    @Test
    fun setupSendsTheUserWithoutVipToTheVipPage() {
        SPUtils.getInstance().clear() // the user kept in the preferences (none: no VIP)
        val act = Robolectric.buildActivity(TransparentActivity::class.java).setup().get()
        act.findViewById<View>(R.id.transparent_screen_setup).performClick()
        assertEquals(GrantVipAct::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        assertFalse(AppStateManager.hasAnyMembership())
    }
}
