package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import server.ContentServerRule

/** The touch wallpaper list shows the server's touch wallpapers; an item opens its detail page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class TouchWallpaperListActTest {
    @get:Rule
    val server = ContentServerRule()

    @Test
    fun listShowsItemsAndOpensDetail() {
        val act = Robolectric.buildActivity(TouchWallpaperListAct::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rcvList)
        val adapter = list.adapter as TouchWallpaperListAdapter
        val end = System.currentTimeMillis() + 10_000
        while (adapter.data.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("601", adapter.data[0].id)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(TouchWallpaperDetailAct::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
    }
}
