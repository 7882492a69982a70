package com.dalritro.pipi.wallpaper.video_community

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServerRule
import server.idleUntil

/** The video community lists the server's videos; a tap opens the video pager on them at the tapped one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class VideoCommunityListActTest {
    @get:Rule
    val server = ContentServerRule()

    @After
    fun clearPrefs() = SPUtils.getInstance().clear() // the screen's hidden preference keys are all ""

    @Test
    fun videosShowAndATapOpensThePager() {
        val act = Robolectric.buildActivity(VideoCommunityListAct::class.java).setup().get()
        idleUntil { act.adapter.data.isNotEmpty() }
        assertEquals(listOf("v1", "v2"), act.adapter.data.map { it.videoId })
        val list = act.findViewById<RecyclerView>(R.id.rcvList)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val next = shadowOf(act).nextStartedActivity
        assertEquals(VideoCommunityDetailAct::class.java.name, next.component!!.className)
        val pager = Robolectric.buildActivity(VideoCommunityDetailAct::class.java, next).setup().get()
        assertEquals(1, pager.currentPos)
        assertEquals(listOf("v1", "v2"), pager.adapter.data.map { it.videoId })
    }
}
