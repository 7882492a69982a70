package unnamed

import android.os.Looper
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertSame
import org.junit.Assert.assertEquals
import android.app.Application
import org.robolectric.annotation.Config
import org.junit.After
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // MainApplication's start binds services that Robolectric connects with a null name unless set first
class DecorateControllerTest {

    /** Every preference key is a hidden string (""): clear what this test put, for the tests after it. */
    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    /** A decoration applied from the detail screen binds the decorate service, which gets the chosen wallpaper. */
    @Test
    fun applyWallpaperBindsDecorateService() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val binder = StartServices.bind(app, DecorateService::class.java)

        DecorateController.applyWallpaper(app, WallPaperBean().apply { id = 7 })
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(binder, DecorateController.getBinderRef()?.get())
        assertEquals(7, DecorateController.getCachedWallpaper()?.id)
    }
}
