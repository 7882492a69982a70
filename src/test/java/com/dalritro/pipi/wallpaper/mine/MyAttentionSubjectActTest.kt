package com.dalritro.pipi.wallpaper.mine

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import server.idleUntil
import server.startOnEditedData
import java.io.File

/** The followed subjects: a next page that fails leaves the groups shown and marks the list's footer failed. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyAttentionSubjectActTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun failedNextPageKeepsTheGroupsShown() {
        // a full first page: the server's two groups twice (the screen asks for four)
        val server = startOnEditedData(folder.newFolder()) { data ->
            val tags = File(data, "requestTags.json")
            val json = JSONObject(tags.readText())
            val groups = json.getJSONArray("")
            for (i in 0 until groups.length()) groups.put(groups.get(i))
            tags.writeText(json.toString())
        }
        try {
            StartServices.start()
            // made visible once the first page is in, so that the list's own scrolling asks for no page before the test does
            val screen = Robolectric.buildActivity(MyAttentionSubjectAct::class.java).create().start().resume()
            val adapter = screen.get().findViewById<RecyclerView>(R.id.rcvList).adapter as HotSubjectAdapter
            idleUntil { adapter.data.size == 4 }
            server.stop() // the next page meets no server
            adapter.loadMoreModule.loadMoreToLoading() // what a tap on the list's footer does; it runs once the list is shown
            screen.visible()
            idleUntil { adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading || adapter.data.isEmpty() }
            assertEquals(4, adapter.data.size)
            assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
        } finally {
            server.stop()
            System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
        }
    }
}
