package unnamed

import android.os.Looper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServerRule

/** The theme tab's categories come from the content server's data, as ThemeFragment asks for them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class ThemePresenterTest {

    @get:Rule
    val server = ContentServerRule()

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
