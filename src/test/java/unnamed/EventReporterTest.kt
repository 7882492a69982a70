package unnamed

import android.os.Looper
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.json.JSONObject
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication is not in the build yet
class EventReporterTest {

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

    private fun <T> await(result: () -> T?): T? {
        val end = System.currentTimeMillis() + 10_000
        while (result() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result()
    }

    private fun sendRecord(): Int? {
        var result: Int? = null
        EventReporter().sendRecord(JSONObject().put("id", 7)) { result = it }
        return await { result }
    }

    @Test
    fun recordReachesTheServer() {
        assertEquals(1, sendRecord())
    }

    @Test
    fun recordWithTheServerStoppedReportsFailure() {
        server.stop()
        assertEquals(0, sendRecord())
    }

    @Test
    fun requestNamedByItsCallerGetsThatPathsData() {
        var answer: JSONObject? = null
        EventReporter().requestCategories(3, object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(data: JSONObject?) { answer = data }
            override fun onFailure(data: JSONObject?) { answer = JSONObject() }
        })
        val expected = JSONObject(File("stubs/server/data/requestCategories.json").readText().replace("\${base}", server.baseUrl()))
        assertEquals(expected.toString(), await { answer }.toString())
    }
}
