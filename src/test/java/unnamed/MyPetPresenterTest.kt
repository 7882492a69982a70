/*
 * Runs MyPetPresenter against a content server on a free port, passing the server's URL through a
 * system property. The fake Screen records the names of the pets it is shown, or a no-network
 * flag. Loading once with the server up gives the stub pets. Loading again after the server stops,
 * with the property still set, gives the no-network call.
 */
package unnamed

import android.os.Looper
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServer
import java.io.File

/** The pet screens' list comes from the content server; "my pets" shows no-network when the server can't be reached. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class MyPetPresenterTest {

    private class Screen : MyPetView {
        var pets: List<String>? = null
        var noNet = false
        override fun showPets(list: ArrayList<PetBean>) { pets = list.map { it.wallpaperName } }
        /**
         * The argument is ignored; the test only needs to know the call happened.
         */
        override fun showNoNet(i: Int) { noNet = true }
    }

    private fun load(screen: Screen) {
        MyPetPresenter().attachView(screen).loadPets()
        val end = System.currentTimeMillis() + 10_000
        // The loop stops on either outcome, pets or no-network, or after 10 s.
        while (screen.pets == null && !screen.noNet && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun petsComeFromTheServer() {
        // Port 0 lets the system pick a free port, which baseUrl then reports.
        val server = ContentServer.start(File("stubs/server/data"), 0)
        System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.baseUrl())
        try {
            val screen = Screen().also { load(it) }
            assertEquals(listOf("pet-1", "pet-2"), screen.pets)
        } finally {
            // Stopping the server in finally frees it even when the assertion above fails.
            server.stop()
        }
        // The property still names the stopped server, so this request fails and the presenter
        // reports no network.
        val offline = Screen().also { load(it) }
        assertEquals(true, offline.noNet)
        System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
    }
}
