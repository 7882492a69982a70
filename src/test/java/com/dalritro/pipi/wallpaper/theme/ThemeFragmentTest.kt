package com.dalritro.pipi.wallpaper.theme

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import server.ContentServerRule
import server.idleUntil

/** The theme tab shows the server's tabs, its first page lists themes, a theme opens its detail, and the detail its download. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class ThemeFragmentTest {
    @get:Rule
    val server = ContentServerRule()

    @Test
    fun tabListsThemesAndOpensDetail() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ThemeFragment()).commitNow()
        val tabs = host.findViewById<TabLayout>(R.id.tbTheme)
        idleUntil { tabs.tabCount == 2 }
        assertEquals("theme-tab-1", tabs.getTabAt(0)!!.text)

        var list: RecyclerView? = null
        idleUntil {
            list = host.findViewById(R.id.rcvThemeList)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        list!!.measure(1080, 1920); list!!.layout(0, 0, 1080, 1920)
        list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ThemeDetailAct::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, intent).setup().get()
        val name = detail.findViewById<TextView>(R.id.tvName)
        idleUntil { name.text == "theme-1" }
        assertEquals("theme-1", name.text)
        detail.findViewById<TextView>(R.id.tvDownload).performClick()
        assertEquals(ThemeDownloadAct::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
    }
}
