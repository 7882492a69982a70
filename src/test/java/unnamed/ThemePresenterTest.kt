package unnamed

import android.os.Looper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServer
import java.io.File

/** The theme tab's categories come from the content server's data, as ThemeFragment asks for them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication is not in the build yet
class ThemePresenterTest {

    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(File("stubs/server/data"), 0)
        System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
    }

    @Test
    fun themeTabsComeFromTheServer() {
        var tabs: ArrayList<ThemeTabBean>? = null
        val view = object : ThemeTabsView {
            override fun showThemeTabs(data: ArrayList<ThemeTabBean>) { tabs = data }
        }
        ThemePresenter().apply { attachView(view) }.requestThemeTabs()
        val end = System.currentTimeMillis() + 10_000
        while (tabs == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf("theme-tab-1" to "t1", "theme-tab-2" to "t2"), tabs!!.map { it.name to it.code })
    }
}
