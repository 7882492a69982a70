package unnamed

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DecorateControllerTest {

    /** A decoration applied from the detail screen switches decorating on and binds the decorate service. */
    @Test
    fun applyWallpaperBindsDecorateService() {
        val app = RuntimeEnvironment.getApplication()
        val binder = Robolectric.buildService(DecorateService::class.java).create().get()
            .onBind(Intent(app, DecorateService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DecorateService::class.java), binder)

        DecorateController.applyWallpaper(app, WallPaperBean().apply { id = 7 })
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(DecorateController.isDecorateEnabled())
        assertSame(binder, DecorateController.getBinderRef()?.get())
    }
}
