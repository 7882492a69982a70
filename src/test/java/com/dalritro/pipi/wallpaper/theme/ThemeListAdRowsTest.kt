package com.dalritro.pipi.wallpaper.theme

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import server.ContentServer
import server.idleUntil
import server.layOut
import server.startOnEditedData
import java.io.File

/** On the app as it runs, the theme list's ad rows whose ads fail (the ad stand-ins fill none) leave it, and its themes stay. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ThemeListAdRowsTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var server: ContentServer

    @After
    fun stop() = server.stop()

    @Test
    fun failedAdRowsLeaveOnlyThemes() {
        // ten themes: ad rows after the 3rd and the 7th
        server = startOnEditedData(tmp.newFolder("data")) { data ->
            val file = File(data, "requestThemeList.json")
            val themes = JSONObject(file.readText()).getJSONArray("")
            file.writeText(JSONObject().put("", JSONArray((1..5).flatMap { (0 until themes.length()).map(themes::get) })).toString())
        }
        StartServices.start()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ThemeFragment()).commitNow()
        var list: RecyclerView? = null
        idleUntil {
            list = host.findViewById(R.id.rcvThemeList)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        val adapter = list!!.adapter as ThemeListAdapter
        assertEquals(2, adapter.data.count { it.itemType != 0 })
        layOut(list!!)
        idleUntil { adapter.data.none { it.itemType != 0 } }
        layOut(list!!)
        assertEquals(List(10) { 0 }, adapter.data.map { it.itemType })
        assertTrue(list!!.childCount > 0)
    }
}
