/*
 * Runs EventReporter against a local server that ContentServerRule starts and stops around each
 * test. Every request answers through a callback, so each test polls for it with await. Records
 * are checked by their callback code: 1 when the server is up and 0 when it has been stopped. A
 * third test reaches the weather query through WeatherFetcher and compares what comes back with
 * the stub data file.
 */
package unnamed

import android.os.Looper
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServerRule
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class EventReporterTest {

    @get:Rule
    val server = ContentServerRule()

    /**
     * Polls for up to 10 s, idling the main looper each time so that callbacks posted to the main
     * thread can run. If the wait times out it returns null, so the test fails its assertion
     * instead of hanging.
     */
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
        // With the server stopped the connection fails, so the callback reports 0 instead of 1.
        server.server.stop()
        assertEquals(0, sendRecord())
    }

    @Test
    fun callersRequestGetsThePathOfItsNamesData() {
        // WeatherFetcher asks EventReporter.queryWeather, which reaches /queryWeather
        var weather: Result<WeatherFetcher.LocationWeather>? = null
        val place = LocationBean(30.0, 120.0, province = "p", city = "c", district = "d")
        WeatherFetcher(RuntimeEnvironment.getApplication()).fetchWeather(place, 1) { weather = it }

        val data = JSONObject(File("stubs/server/data/queryWeather.json").readText()).getJSONObject("")
        // The !! fails here if no result arrived within 10 s, and getOrThrow rethrows a failed
        // fetch.
        val dto = await { weather }!!.getOrThrow().weatherQuery
        assertEquals(data.getJSONObject("curWeather").getInt("temperature"), dto.curWeather?.temperature)
        assertEquals(data.getJSONArray("dailyWeather").length(), dto.dailyWeather?.size)
    }
}
