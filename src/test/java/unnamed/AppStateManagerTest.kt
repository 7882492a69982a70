package unnamed

import android.os.Looper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.rules.TemporaryFolder
import org.robolectric.annotation.Config
import server.ContentServerRule
import server.idleUntil
import server.startOnEditedData
import java.io.File

/** The app state takes the user from the server: a first-day user without VIP, to whom the ads are shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // plain app: MainApplication's PetManager gets a null ComponentName from Robolectric's bindService
class AppStateManagerTest {

    /**
     * Sets the server URL property before each test and clears it after.
     */
    @get:Rule
    val server = ContentServerRule()

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun userFromTheServerHasNoVip() {
        var result: Int? = null
        AppStateManager.fetchUserInfo(object : AppStateManager.ResultCallback {
            override fun onResult(code: Int) { result = code }
        })
        // If no answer comes within ten seconds, result stays null and the assertion below fails
        // instead of the test hanging.
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, result)
        assertTrue(AppStateManager.getUserInfo()!!.firstDay)
        assertFalse(AppStateManager.hasAnyMembership())
        assertTrue(AdManager.shouldPreloadAds())
    }

    /** Answers without their bean (the server's `{}`): each request still tells its caller. */
    private fun answerWithoutBean(file: String, request: (AppStateManager.ResultCallback) -> Unit): Int? {
        // Copies the server data into a fresh temporary folder, and this server's URL replaces the
        // one the rule set.
        val edited = startOnEditedData(tmp.newFolder()) { File(it, file).writeText("{}") }
        try {
            var result: Int? = null
            request(object : AppStateManager.ResultCallback {
                override fun onResult(code: Int) { result = code }
            })
            idleUntil { result != null }
            return result
        } finally {
            // Stops the edited server even when the request throws; the rule clears the URL
            // property.
            edited.stop()
        }
    }

    @Test
    fun homeTagAnswerWithoutTagsReachesTheCaller() =
        assertEquals(1, answerWithoutBean("fetchHomeTag.json") { AppStateManager.requestHomeTag(it) })

    /**
     * A user answer without its bean gives 0, while the home tag answer without tags gives 1.
     */
    @Test
    fun userAnswerWithoutUserReachesTheCaller() =
        assertEquals(0, answerWithoutBean("fetchUserInfo.json") { AppStateManager.fetchUserInfo(it) })
}
