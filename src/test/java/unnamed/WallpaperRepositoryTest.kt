/*
 * Runs WallpaperRepository's search against a local ContentServer that serves the
 * stubs/server/data folder. Before each test the server starts, and its base URL goes into the
 * system property named by NetConfigHelper.SERVER_URL_PROPERTY. After each test the server stops
 * and the property is cleared. search() attaches a Listener, posts the keyword "sky" for page 1
 * and waits for a callback. One test checks the results against the data file; the other stops the
 * server first and expects the error callback.
 */
package unnamed

import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.pipi.wallpaper.networkv2.NetConfigHelper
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
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class WallpaperRepositoryTest {

    private lateinit var server: ContentServer

    private class Listener : WallpaperListener {
        var wallpapers: ArrayList<WallPaperBean>? = null
        var keyword: String? = null
        var error = false
        override fun onResult(wallpapers: ArrayList<WallPaperBean>, keyword: String) {
            this.wallpapers = wallpapers
            this.keyword = keyword
        }
        override fun showError() { error = true }
        /**
         * Polls instead of blocking: each pass runs the tasks queued on the main looper, so
         * callbacks posted there can fill the fields. The loop ends on a result, on an error, or
         * after 10 seconds, in which case wallpapers stays null.
         */
        fun await() {
            val end = System.currentTimeMillis() + 10_000
            while (wallpapers == null && !error && System.currentTimeMillis() < end) {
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

    private fun search(): Listener {
        val listener = Listener()
        val repository = WallpaperRepository()
        repository.setWallpaperListener(listener)
        repository.postWallpaperSearch("sky", 1)
        listener.await()
        return listener
    }

    @Test
    fun searchHandsTheDataFilesWallpapersToTheListener() {
        val listener = search()

        // The expected list is read from the same data folder the server was started on, so an
        // edit to postSearch.json changes both sides alike.
        val expected = JSONObject(File("stubs/server/data/postSearch.json").readText())
            .getJSONArray(StringDecoder.decode(""))
        val items = listener.wallpapers!!
        assertEquals("sky", listener.keyword)
        assertEquals(expected.length(), items.size)
        assertEquals(expected.getJSONObject(0).getString("wallpaperName"), items[0].wallpaperName)
        assertTrue(items[0].wallpaperImg.startsWith(server.baseUrl() + "/files/"))
    }

    @Test
    fun stoppedServerReachesTheErrorPath() {
        // With the server stopped before the search, the test passes only if showError sets error
        // before await gives up after 10 seconds.
        server.stop()
        assertTrue(search().error)
    }
}
