package unnamed

import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServer
import java.io.File

/** The search page's presenter hands the server's guesses and results to its views, and a failure to their failure callback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class SearchPresenterTest {

    private lateinit var server: ContentServer

    /** Stands for the search screen (SearchActivity: guesses) and its result list (WallpaperList4SearchFragment); both are left out of the build until BaseActivity and the detail layer are in. */
    private class Screen : SearchGuessCallback {
        var guesses: SearchGuessParentBean? = null
        override fun onGuessResult(searchGuessParentBean: SearchGuessParentBean?) { guesses = searchGuessParentBean }
        override fun onStatusChanged(status: Int) {}
    }

    private class ResultList : WallpaperSearchView {
        var results: ArrayList<WallPaperBean>? = null
        var failures = 0
        override fun showSearchResult(list: ArrayList<WallPaperBean>, keyword: String) { results = list }
        override fun onLoadFailed(v: Int) { failures++ }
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

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun guessesAndResultsReachTheScreenAndAFailureItsFailureCallback() {
        val screen = Screen()
        val list = ResultList()
        SearchPresenter().apply { attachView(screen) }.start()
        val presenter = SearchPresenter().apply { attachView(list) }
        presenter.search("sky", 1, 10, 0)
        waitFor { screen.guesses != null && list.results != null }
        assertNotNull(screen.guesses)
        assertEquals(File("stubs/server/data/postSearch.json").readText().split("\"wallpaperName\"").size - 1, list.results!!.size)

        server.stop()
        presenter.search("sky", 2, 10, 0)
        waitFor { list.failures > 0 }
        assertEquals(1, list.failures)
    }
}
