package com.dalritro.pipi.wallpaper.gravity

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import server.ContentServerRule

/** The 4D (gravity) tab of the interact page shows the server's wallpapers; an item opens the 4D preview. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class GravityWallpaperFragmentTest {
    @get:Rule
    val server = ContentServerRule()

    @Test
    fun listShowsItemsAndOpensPreview() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, GravityWallpaperFragment()).commitNow()
        val list = act.findViewById<RecyclerView>(R.id.recyclerView4D)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        val end = System.currentTimeMillis() + 10_000
        while (adapter.data.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(201, adapter.data.filterIsInstance<GravityBean>()[0].id)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it is GravityBean })!!.itemView.performClick()
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(GravityPreviewActivity::class.java.name, intent.component?.className)
    }
}
