package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.StartServices
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import server.idleUntil
import server.layOut

/** On the app as it runs, the theme list's ad rows whose ads fail (the ad stand-ins fill none) leave it, and its themes stay. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ThemeListAdRowsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun failedAdRowsLeaveOnlyThemes() {
        // nine themes, less than a page, so no next page comes while the ads fail: ad rows after the 3rd and the 7th
        val server = startWithThemes(tmp.newFolder("data"), 9)
        try {
            StartServices.start()
            val list = openThemeList()
            val adapter = list.adapter as ThemeListAdapter
            layOut(list)
            idleUntil { adapter.data.none { it.itemType != 0 } }
            layOut(list)
            assertEquals(List(9) { 0 }, adapter.data.map { it.itemType })
            assertTrue(list.childCount > 0)
        } finally {
            server.stop()
            System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
        }
    }
}
