package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.os.Looper
import android.view.View
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import server.ContentServerRule
import com.dalritro.pipi.wallpaper.AppWithDownloader
import server.firstTabList
import server.idleUntil

/**
 * The landing list shows the server's landing wallpapers; an item opens the preview, which downloads the
 * picture and the first element group, then lets the wallpaper be set.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// its own sandbox (instrumentedPackages): FileDownloader's message station keeps, in statics, answers that another download test left undelivered
@Config(instrumentedPackages = ["com.dalritro.pipi.wallpaper.landing.core"])
class LandingActivityTest {
    @get:Rule
    val server = ContentServerRule()

    @get:Rule
    val started = AppWithDownloader()

    @Test
    fun listOpensPreviewThatLoadsTheElementGroup() {
        // not made visible: a row can't be drawn (the adapter's placeholder colours are hidden strings)
        val act = Robolectric.buildActivity(LandingActivity::class.java).create().start().postCreate(null).resume().get()
        val adapter = firstTabList(act, R.id.recyclerViewLandingItem).adapter as LandingItemFragmenAdapter
        val data = adapter.data
        val position = data.indexOfFirst { it is LandingBean && it.itemType == 0 }
        assertEquals(401, (data[position] as LandingBean).id)
        adapter.getOnItemClickListener()!!.onItemClick(adapter, View(act), position)
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(LandingPreviewActivity::class.java.name, intent.component?.className)

        val preview = Robolectric.buildActivity(LandingPreviewActivity::class.java, intent).setup().get()
        val pages = preview.findViewById<RecyclerView>(R.id.rcvPreview)
        pages.measure(1080, 1920); pages.layout(0, 0, 1080, 1920)
        val page = pages.findViewHolderForAdapterPosition(0)!!.itemView
        // the downloader answers on the main looper after a short delay: the clock goes on while waiting
        val end = System.currentTimeMillis() + 10_000
        while (!page.findViewById<View>(R.id.landingSetWallpaper).isEnabled && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(View.GONE, page.findViewById<View>(R.id.landingPreviewLoading).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.landingPreviewElementGroup).visibility)
        // "set" stops at once: WallpaperConfig.clearLanding asks whether the landing wallpaper runs through a system
        // service named by a hidden string (WallpaperConfig.isWallpaperActive)
    }

    @Test
    fun natureCategoryListLoadsAgainWhenItsScreenIsRecreated() {
        // not made visible, as above
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume()
        val first = NatureLandingItemFragment(CategoryBean().apply { id = 1; code = "c1" })
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, first, "list").commitNow()
        // the screen is made again before the list arrives (a rotation): Android makes the fragment again through its
        // no-argument constructor, and the first one's list arrives after its view is gone
        val state = Bundle()
        controller.saveInstanceState(state).pause().stop().destroy()
        val again = Robolectric.buildActivity(FragmentActivity::class.java).create(state).start().resume().get()
        val list = again.supportFragmentManager.findFragmentByTag("list")!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
        idleUntil { first.page > 1 && (list.adapter?.itemCount ?: 0) > 0 }
        val adapter = list.adapter as LandingItemFragmenAdapter
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, 0)
        assertEquals("c1", LandingPreviewActivity.category?.code) // the preview still learns the list's category
    }

    @Test
    fun retryLoadsTheCategoriesAgainWithoutDuplicatePages() {
        // the server's two categories; the no-network panel's retry asks for them again (not made visible, as above)
        val act = Robolectric.buildActivity(LandingActivity::class.java).create().start().postCreate(null).resume().get()
        val pager = act.findViewById<ViewPager2>(R.id.baseTabViewPager)
        idleUntil { (pager.adapter?.itemCount ?: 0) > 0 }
        act.supportFragmentManager.fragments.filterIsInstance<LandingWallpaperFragment>().single().showNoNetView(0)
        val retry = act.findViewById<View>(R.id.baseTabNoNetRoot)
        retry.performClick()
        idleUntil { retry.visibility == View.GONE }
        assertEquals(2, pager.adapter!!.itemCount)
    }
}
