package unnamed

import android.os.Looper
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class ApiClientTest {

    private lateinit var server: ContentServer

    private class Result : NetworkCallbacks.JsonCallback {
        var success: JSONObject? = null
        var failed = false
        override fun onSuccess(data: JSONObject?) { success = data }
        override fun onFailure(data: JSONObject?) { failed = true }
        fun await() {
            val end = System.currentTimeMillis() + 10_000
            while (success == null && !failed && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
    }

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
    fun wallpaperListComesFromTheServersDataFile() {
        val result = Result()
        // as the guest-mode wallpaper list asks for its items
        ApiClient().requestWallpapers(result)
        result.await()

        val expected = JSONObject(File("stubs/server/data/requestWallpapers.json").readText())
            .getJSONArray(StringDecoder.decode(""))
        val items = JSONArray(result.success!!.optString(StringDecoder.decode("")))
        assertEquals(expected.length(), items.length())
        assertEquals(expected.getJSONObject(0).getString("wallpaperName"), items.getJSONObject(0).getString("wallpaperName"))
        assertTrue(items.getJSONObject(0).getString("wallpaperImg").startsWith(server.baseUrl() + "/files/"))
    }

    @Test
    fun stoppedServerReachesTheErrorPath() {
        server.stop()
        val result = Result()
        ApiClient().requestWallpapers(result)
        result.await()

        assertTrue(result.failed)
    }
}
