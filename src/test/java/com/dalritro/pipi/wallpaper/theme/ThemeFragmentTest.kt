/*
 * Drives the theme tab and ThemeDetailAct on the content server's data. The first test follows the
 * path from the tab list to a theme's detail, and from there to its download and set screens,
 * reading each start from the shadow's recorded intents. The second starts its own server on a
 * copy of the data in which the theme detail is marked VIP. It opens the detail directly and
 * checks that use and download each show the VIP dialog instead of a screen, and that the dialog's
 * grant button opens GrantVipAct.
 */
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import server.ContentServerRule
import server.idleUntil
import android.content.Intent
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.rules.TemporaryFolder
import org.robolectric.shadows.ShadowDialog
import server.startOnEditedData
import java.io.File

/** The theme tab shows the server's tabs, its first page lists themes, a theme opens its detail, and the detail its download and set screens. */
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
        // The tabs arrive after the server answers, so the test waits for the two in the data.
        idleUntil { tabs.tabCount == 2 }
        assertEquals("theme-tab-1", tabs.getTabAt(0)!!.text)

        // The list is looked up on every pass because the page holding rcvThemeList may not exist
        // yet when waiting starts.
        var list: RecyclerView? = null
        idleUntil {
            list = host.findViewById(R.id.rcvThemeList)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        list!!.measure(1080, 1920); list!!.layout(0, 0, 1080, 1920)
        list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity removes the intent it returns, so each later call sees only starts
        // made after it.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ThemeDetailAct::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, intent).setup().get()
        val name = detail.findViewById<TextView>(R.id.tvName)
        idleUntil { name.text == "theme-1" }
        assertEquals("theme-1", name.text)
        detail.findViewById<TextView>(R.id.tvDownload).performClick()
        assertEquals(ThemeDownloadAct::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
        detail.findViewById<TextView>(R.id.tvUse).performClick()
        // Use shows a dialog first; idling lets it appear before getLatestDialog reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSetWallpaper).performClick()
        assertEquals(ThemeSetAct::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
    }

    /**
     * Gives each test a fresh folder, which the rule deletes afterwards.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /** A VIP theme's detail: for the user with no membership "use" and "download" open the VIP dialog, not the set or download screen. */
    @Test
    fun vipThemeIsRefusedForNonVipUser() {
        // The copy's detail gets vipFeatures 1 only if its text holds exactly "\"vipFeatures\": 0"
        // with that spacing.
        val vipServer = startOnEditedData(tmp.newFolder("data")) { data ->
            File(data, "requestThemeDetail.json").apply { writeText(readText().replace("\"vipFeatures\": 0", "\"vipFeatures\": 1")) }
        }
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), ThemeDetailAct::class.java).putExtra(ThemeDetailAct.idExtraKey, "301")
            val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, intent).setup().get()
            idleUntil { detail.themeBean != null }
            for (id in listOf(R.id.tvUse, R.id.tvDownload)) {
                detail.findViewById<TextView>(id).performClick()
                shadowOf(android.os.Looper.getMainLooper()).idle()
                val dialog = ShadowDialog.getLatestDialog()
                assertTrue(dialog.isShowing && dialog.findViewById<TextView>(R.id.tvGrantVip) != null)
                // No recorded start means neither the set screen nor the download screen opened.
                assertNull(shadowOf(detail).nextStartedActivity)
                // Closing use's dialog leaves download's dialog as the latest one, and that dialog
                // stays open for the grant click after the loop.
                if (id == R.id.tvUse) dialog.findViewById<android.view.View>(R.id.imgClose).performClick()
            }
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvGrantVip).performClick()
            assertEquals(GrantVipAct::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
        } finally {
            vipServer.stop()
        }
    }
}
