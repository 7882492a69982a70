/*
 * Adds a WallpaperListFragment for category 1 to a bare activity and waits until its adapter holds
 * data. The shown wallpapers are compared with the stub file the content server serves, checking
 * the count and the second item's name. The test then lays out the list, taps that second
 * wallpaper, and checks that DetailActivity was started with DetailPresenter's arguments pointing
 * at the tapped bean.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServerRule
import unnamed.StringDecoder
import java.io.File
import server.idleUntil
import server.layOut

/** A home tab's list asks the content server for its category's items, shows them, and a tap opens the detail pager on the tapped one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication's pet-service binding fails under Robolectric (PetManager gets a null binder)
class WallpaperListFragmentTest {

    @get:Rule
    val server = ContentServerRule()

    @Test
    fun listShowsTheServersItemsAndATapOpensTheDetail() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WallpaperListFragment().withCategory(CategoryBean().apply { id = 1; name = "c1" })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil { fragment.adapter.data.isNotEmpty() }

        // The path is resolved from the test's working directory. Each served entry keeps its
        // wallpaper fields in a nested "data" object.
        val served = JSONObject(File("stubs/server/data/requestHomeItemList.json").readText())
            .getJSONArray(StringDecoder.decode(""))
        // Only beans of type 0 are counted as served wallpapers. Any other entries in the
        // adapter's data are left out, so the count matches the file.
        val shown = fragment.adapter.data.filterIsInstance<WallPaperBean>().filter { it.type == 0 }
        assertEquals(served.length(), shown.size)
        assertEquals(served.getJSONObject(1).getJSONObject("data").getString("wallpaperName"), shown[1].wallpaperName)

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        layOut(list)
        val position = fragment.adapter.data.indexOf(shown[1])
        // An adapter position is the data index plus the header count. For example, data index 1
        // with one header is clicked at position 2.
        list.findViewHolderForAdapterPosition(position + fragment.adapter.headerLayoutCount)!!.itemView.performClick()

        assertEquals(DetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The bean at startPosition in the presenter's list must carry the tapped bean's id.
        assertEquals(shown[1].id, DetailPresenter().args()!!.let { it.beanList()[it.startPosition()] }.id)
    }
}
