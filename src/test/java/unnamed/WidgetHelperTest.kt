package unnamed

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServer
import java.io.File

/** The widget data service's helper fills the week and quick-entry widgets' data from the content server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class WidgetHelperTest {

    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        Utils.init(RuntimeEnvironment.getApplication())
        server = ContentServer.start(File("stubs/server/data"), 0)
        System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
    }

    @Test
    fun startFetchesWeekAndQuickEntryData() {
        val helper = WidgetHelper()
        helper.start()
        val end = System.currentTimeMillis() + 10_000
        while ((WeekWidgetData.timeWidgetsInfo == null || QuickEntryWidgetData.count == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        helper.stop()
        assertEquals("words-of-the-day", WeekWidgetData.timeWidgetsInfo?.copywritingContent)
        assertEquals(3, QuickEntryWidgetData.count)
        assertEquals(server.baseUrl() + "/files/w1.png", QuickEntryWidgetData.wallpapers[0].imgUrl)
    }
}
