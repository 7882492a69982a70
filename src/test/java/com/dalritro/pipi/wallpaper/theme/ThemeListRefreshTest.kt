package com.dalritro.pipi.wallpaper.theme

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.idleUntil
import server.layOut
import server.startOnEditedData
import java.io.File

/** The content server stand-in on a copy of its data in [folder] whose theme list is [count] themes long (ten: a full page). */
fun startWithThemes(folder: File, count: Int) = startOnEditedData(folder) { data ->
    val file = File(data, "requestThemeList.json")
    val themes = JSONObject(file.readText()).getJSONArray("")
    file.writeText(JSONObject().put("", JSONArray((0 until count).map { themes[it % themes.length()] })).toString())
}

/** The theme tab in a host activity, once its first category's list has its items. */
fun openThemeList(): RecyclerView {
    val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    host.supportFragmentManager.beginTransaction().add(android.R.id.content, ThemeFragment()).commitNow()
    var list: RecyclerView? = null
    idleUntil {
        list = host.findViewById(R.id.rcvThemeList)
        (list?.adapter?.itemCount ?: 0) > 0
    }
    return list!!
}

/** The theme tab's refresh layout holds its list, and scrolling to the list's end loads the next page from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // as ThemeFragmentTest
class ThemeListRefreshTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun refreshLayoutHoldsListAndEndLoadsNextPage() {
        // a full first page (the list's page size is 10), so the list asks for the next one
        val server = startWithThemes(tmp.newFolder("data"), 10)
        try {
            val list = openThemeList()
            val tab = FragmentManager.findFragment<ThemeItemFragment>(list)
            val srl = tab.requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
            assertSame(srl, list.parent)
            val empty = list.context.getString(com.scwang.smart.refresh.layout.kernel.R.string.srl_content_empty)
            assertTrue((0 until srl.childCount).none { (srl.getChildAt(it) as? TextView)?.text?.toString() == empty })

            val page = tab.page
            val count = list.adapter!!.itemCount
            list.scrollToPosition(count - 1)
            layOut(list)
            idleUntil { tab.page > page }
            assertTrue(tab.page > page && list.adapter!!.itemCount > count)
        } finally {
            server.stop()
            System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
        }
    }
}
