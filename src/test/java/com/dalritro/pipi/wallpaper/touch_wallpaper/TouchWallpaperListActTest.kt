/*
 * Tests the touch wallpaper list against ContentServerRule's stub server. The first test waits for
 * the adapter to fill and checks that the first item's id is "601". It then lays out the list so a
 * row exists, clicks it and checks that the detail page was started. The second test starts a
 * separate server on edited data whose searchWallpapers.json holds an empty object. It expects the
 * retry view to become visible, and it stops that server in a finally block.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import server.ContentServerRule
import server.idleUntil
import server.startOnEditedData
import java.io.File

/** The touch wallpaper list shows the server's touch wallpapers; an item opens its detail page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class TouchWallpaperListActTest {
    @get:Rule
    val server = ContentServerRule()

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun listShowsItemsAndOpensDetail() {
        val act = Robolectric.buildActivity(TouchWallpaperListAct::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rcvList)
        val adapter = list.adapter as TouchWallpaperListAdapter
        // This polls for up to ten seconds: it runs the main looper, then sleeps 10 ms so the
        // background load can deliver. If nothing arrives, data[0] below throws.
        val end = System.currentTimeMillis() + 10_000
        while (adapter.data.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("601", adapter.data[0].id)
        // Plain ints here are measure specs with mode UNSPECIFIED. The layout binds rows, so
        // position 0 has a view holder.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(TouchWallpaperDetailAct::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
    }

    /** A search answer that holds no list is a failed request: the screen offers to load again. */
    @Test
    fun answerWithoutListShowsRetry() {
        // The block writes "{}" as searchWallpapers.json into the new folder: an answer with no
        // list.
        val edited = startOnEditedData(tmp.newFolder("data")) { File(it, "searchWallpapers.json").writeText("{}") }
        try {
            val act = Robolectric.buildActivity(TouchWallpaperListAct::class.java).setup().get()
            val retry = act.findViewById<View>(R.id.clNoNetRoot)
            idleUntil { retry.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, retry.visibility)
        } finally {
            // This runs in finally, so the extra server stops even when the wait or the assertion
            // fails.
            edited.stop()
        }
    }
}
